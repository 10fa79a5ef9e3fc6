package com.torlevex.common;

/**
 * <p>Title:TorlevexConsts </p>
 * <p>Description: TORLEVEX 常量接口</p>
 */

public interface TorlevexConsts {
    /**域分隔字符 */
    public final static String FIELD_SPLIT_CHAR = String.valueOf((char) 9);

    /**记录分隔字符 */
    public final static String RECORD_SPLIT_CHAR = String.valueOf((char) 29);

    /** 借阅标记键值 */
    public final static String LEND_FLAG_KEY = "35929589v5";

    /**默认书库代码 */
    public final static String LIB_CODE_DEFLOCATION = "99999";
    
    /** 书库借阅时间单位天 */
    public final static String LIB_CODE_TIME_DAY = "D";
    
    /** 书库借阅时间单位小时 */
    public final static String LIB_CODE_TIME_HOUR = "H";
    
    /** 书库借阅时间单位中文天 */
    public final static String LIB_STR_TIME_DAY = "天";
    
    /** 书库借阅时间单位中文小时 */
    public final static String LIB_STR_TIME_HOUR = "小时";

    /** 操作类型:未处理 */
    public final static int LIB_NOOP = -1;
    /** 操作类型:新建 */
    public final static int LIB_NEW = 0;
    /** 操作类型:修改 */
    public final static int LIB_MODIFY = 1;
    /** 操作类型:复制 */
    public final static int LIB_COPY = 2;
    /** 操作类型:删除 */
    public final static int LIB_DELETE = 3;
    /** 操作类型:变更 */
    public final static int LIB_CHANGE = 4;
    /** 操作类型:打印 */
    public final static int LIB_PRINT = 5;

    /** 书库系统参数:逾期罚款保留小数为0 */
    public final static String LIB_PARAM_FINEEXACT = "0";
    /** 书库系统参数:逾期罚款取整小数为1 */
    public final static String LIB_PARAM_FINEINT = "1";
    /** 书库系统参数:逾期罚款四舍五入小数为2 */
    public final static String LIB_PARAM_FINEROUND = "2";

    /** 可用状态: 可用代码 */
    public final static String LIB_CODE_USED = "1";
    /** 可用状态: 停用代码 */
    public final static String LIB_CODE_UNUSED = "0";

    /** 操作员权限:系统模块 */
    public final static String LIB_AUTH_MODU = "0";
    /** 操作员权限:读者权限 */
    public final static String LIB_AUTH_RW = "1";
    /** 操作员权限:图书分类权限 */
    public final static String LIB_AUTH_CLASS_FOR = "2";
    /** 操作员权限:中图分类权限 */
    public final static String LIB_AUTH_CLASS_CHN = "3";
    /** 操作员权限:书库权限 */
    public final static String LIB_AUTH_LOCA = "4";
    /** 操作员权限:系统管理员 */
    public final static String LIB_AUTH_ADM = "5";

    /** 书库系统参数:自定义系统名称代码 */
    public final static String LIB_PARAM_LIBNAME = "01";
    /** 书库系统参数:图书馆网站主页定义代码 */
    public final static String LIB_PARAM_LIBWWW = "02";
    /** 书库系统参数:预约参数代码 */
    public final static String LIB_PARAM_PREG = "03";
    /** 书库系统参数:限制借同本书代码 */
    public final static String LIB_PARAM_LENDCOPY = "04";
    /** 书库系统参数:补登图书功能关闭代码 */
    public final static String LIB_PARAM_LENDDELAY = "05";
    /** 书库系统参数:书价超过指定金额可借的代码 */
    public final static String LIB_PARAM_ALARMPRICE = "06";
    /** 书库系统参数:编目节点选项 */
    public final static String LIB_PARAM_BUILDITEM = "07";
    /** 书库系统参数:委托选项*/
    public final static String LIB_PARAM_RELE = "07";
    /** 书库系统参数:预约允许挂起最大数代码 */
    public final static String LIB_PARAM_PREGMAXNO = "08";
    /** 书库系统参数:罚款数目不够记入坏帐 */
    public final static String LIB_PARAM_FINEOMIT = "09";
    /** 书库系统参数:罚款金额小数位精度 */
    public final static String LIB_PARAM_PRECISION = "10";
    /** 书库系统参数:编目节点中采编检索词选项 */
    public final static String LIB_PARAM_BMPINYINIDX = "11";
    /** 书库系统参数:自动产生条码号默认厂商代码 */
    public final static String LIB_PARAM_DCAUTOBARCODE = "12";
    /** 书库系统参数:绑定条码中图分类 */
    public final static String LIB_PARAM_BMCLS = "13";
    /** 书库系统参数:馆代码(CN)*/
    public final static String LIB_PARAM_LIBCODE_CN = "14";
    /** 书库系统参数:馆代码(US)*/
    public final static String LIB_PARAM_LIBCODE_US = "142";
    /** 书库系统参数:索书号去除选项 */
    public final static String LIB_PARAM_CALLNODEL = "15";
    /** 书库系统参数:书库序列号 */
    public final static String LIB_PARAM_SN = "16";
    /** 书库系统参数:当前版本号 */
    public final static String LIB_PARAM_VERSION = "17";
    /** 书库系统 :中图分类号字段*/
    public final static String LIB_PARAM_CLSFIELD_CN = "18";
    /** 书库系统 :其他分类号字段 */
    public final static String LIB_PARAM_CLSFIELD_US = "19";
    /** 书库系统:索书号字段(CN)*/
    public final static String LIB_PARAM_CALLNOFIELD_CN = "18";
    /** 书库系统:索书号字段(US)*/
    public final static String LIB_PARAM_CALLNOFIELD_US = "19";
    /** 书库系统:索书号分隔符(US)*/
    public final static String LIB_PARAM_CALLNOSEP = "20";
    /** 书库系统:索书号类型(US)*/
    public final static String LIB_PARAM_CALLTYPE = "21";
    /** 书库系统:条码号 */
    public final static String LIB_PARAM_BARCODE = "22";
    /** 书库系统参数:当日是否允许返回 */
    public final static String LIB_PARAM_TODAYRET = "23";
    /** 书库系统参数:送本馆附件系统发送代码 */
    public final static String LIB_PARAM_CFOUT = "24";
    /** 书库系统参数:IP地址库代码 */
    public final static String LIB_PARAM_GADDRESS = "25";
    /** 书库系统参数:馆代码库 */
    public final static String LIB_PARAM_GID = "26";
    /** 书库系统参数:馆内馆外用户定义库标示*/
    public final static String LIB_PARAM_GLOCALID = "27";
    /** 书库系统参数:书籍类型分库设置库标示*/
    public final static String LIB_PARAM_GREDRTYPE = "28";
    /** 书库系统参数:馆馆借阅储存库*/
    public final static String LIB_PARAM_GLEND = "29";
    /** 书库系统参数:短信设置 */
    public final static String LIB_PARAM_SMS = "30";
    /** 书库系统参数:SMS ID */
    public final static String LIB_PARAM_SMSID = "31";
    /** 书库系统参数:SMS 预约保留时间 */
    public final static String LIB_PARAM_SMSDATE = "32";
    /** 书库系统参数:检查预约是否超期 */
    public final static String LIB_PARAM_CHK_PREGVOLT = "33";
    /** 书库系统参数:检查委托是否超期 */
    public final static String LIB_PARAM_CHK_RELEGATEVOLT = "34";
    /**书库系统参数：新书动态*/
    public final static String LIB_PARAM_NEWBOOK = "35";
    /**书库系统参数：检测密码*/
    public final static String LIB_PARAM_CHK_PWD = "36";
    /**书库系统参数：书种预约允许预约多本*/
    public final static String LIB_PARAM_CHK_MOREPREG = "37";

    /**书库系统参数：允许重复预约*/
    public final static String LIB_PARAM_CHK_REDOPREG = "39";
    /**书库系统参数：非本地取预约书*/
    public final static String LIB_PARAM_CHK_TAKEPREG = "40";
    /**书库系统参数：占用本地取预约书*/
    public final static String LIB_PARAM_CHK_TAKELOCAL = "41";
    /**书库系统参数：读者注册证件有效期*/
    public final static String LIB_PARAM_CHK_INDATE = "42";
    /**书库系统参数：借书当日是否允许还书*/
    public final static String LIB_PARAM_CHK_TODAYRET = "43";
    /**书库系统参数：委托是否需要设置限额*/
    public final static String LIB_PARAM_RELE_EXIST = "44";
    /**书库系统参数：预约到书后马上停止计算超期*/
    public final static String LIB_PARAM_CHK_EXCEEDSTOP = "45";

    /**参数:卡管理*/
    public final static String LIB_PARAM_CARD = "98";
    /**数据库版本信息*/
    public final static String LIB_PARAM_DBVERSION = "99";

    /**ACS序列号*/
    public final static String LIB_ACS_SN = "ACS";

    /**委托开关:关*/
    public final static String RELE_OFF = "0";
    /**委托开关:开*/
    public final static String RELE_ON = "1";
    
    /**借书时允许选择借同本书:否*/
    public final static String LEND_COPY_NO = "0";
    /**借书时允许选择借同本书:是*/
    public final static String LEND_COPY_YES = "1";
    
    /**MARC分隔符: 子字段标识符*/
    public final static int BM_SUBID = 31;
    /**MARC分隔符: 字段结束符*/
    public final static int BM_FIELDID = 30;
    /**MARC分隔符: 记录结束符*/
    public final static int BM_ENDID = 29;

    /**索引状态: 索书号*/
    public final static String LIB_CODE_INDEX_CALLNO = "91";
    /**索引状态: 属性*/
    public final static String LIB_CODE_INDEX_PROP = "92";
    /**索引状态: 条码号*/
    public final static String LIB_CODE_INDEX_BARCODE = "93";
    /**索引状态: MARC类型*/
    public final static String LIB_CODE_INDEX_MARCTYPE = "94";
    /**索引状态: 文献类型*/
    public final static String LIB_CODE_INDEX_DOCTYPE = "95";
    /** MARC类型: 中文标准*/
    public final static String LIB_CODE_MARCTYPE_CN1 = "N";
    /** MARC类型: 馆内CN*/
    public final static String LIB_CODE_MARCTYPE_CN = "C";
    /** MARC类型: 标准US*/
    public final static String LIB_CODE_MARCTYPE_US = "U";
    /** MARC类型: 馆内CN编目数据*/
    public final static String LIB_CODE_MARCTYPE_AUCN = "c";
    /** MARC类型: 馆内US编目数据*/
    public final static String LIB_CODE_MARCTYPE_AUUS = "u";
    /** MARC类型字符 :CN*/
    public final static String LIB_STR_MARCTYPE_CN = "CN";
    /** MARC类型字符 :US*/
    public final static String LIB_STR_MARCTYPE_US = "US";
    /** MARC类型字符 :CN馆内编目数据*/
    public final static String LIB_STR_MARCTYPE_AUCN = "CN规范";
    /** MARC类型字符 :US馆内编目数据*/
    public final static String LIB_STR_MARCTYPE_AUUS = "US规范";

    /** 采购状态:待订*/
    public final static String LIB_CODE_CATA_WAITORDER = "0";
    /** 采购状态:订购*/
    public final static String LIB_CODE_CATA_ORDER = "1";
    /** 采购状态:待编*/
    public final static String LIB_CODE_CATA_WAITCATA = "2";
    /** 采购状态:已编*/
    public final static String LIB_CODE_CATA_CATA = "3";
    /** 采购状态:审校 */
    public final static String LIB_CODE_CATA_ULTCATA = "4";

    /** 采购状态:待订*/
    public final static String LIB_STR_CATA_WAITORDER = "待订";
    /** 采购状态:订购*/
    public final static String LIB_STR_CATA_ORDER = "订购";
    /** 采购状态:待编*/
    public final static String LIB_STR_CATA_WAITCATA = "待编";
    /** 采购状态:已编*/
    public final static String LIB_STR_CATA_CATA = "已编";
    /** 采购状态:审校*/
    public final static String LIB_STR_CATA_ULTCATA = "审校";

    /** 赔偿方式:赔书*/
    public final static String LIB_CODE_RECP_BOOK = "1";
    /** 赔偿方式:赔钱*/
    public final static String LIB_CODE_RECP_CASH = "2";
    /** 赔偿方式:赔退*/
    public final static String LIB_CODE_RECP_CANCEL = "3";
    /** 赔偿方式:赔书*/
    public final static String LIB_STR_RECP_BOOK = "赔书";
    /** 赔偿方式:赔钱*/
    public final static String LIB_STR_RECP_CASH = "赔钱";
    /** 赔偿方式:赔退*/
    public final static String LIB_STR_RECP_CANCEL = "赔退";

    /** 证件不检查*/
    public final static String CODE_UNCHK = "0";
    /** 证件有效期检查*/
    public final static String CODE_CHK = "1";
    /** 证件不检查*/
    public final static String STR_UNCHK = "不检查证件有效期";
    /** 证件有效期检查*/
    public final static String STR_CHK = "检查证件有效期";

    /** 强制预约:不允许*/
    public final static String CODE_FORCE_PREG_NO = "0";
    /** 强制预约:允许*/
    public final static String CODE_FORCE_PREG_YES = "1";
    /** 强制预约:不允许*/
    public final static String STR_FORCE_PREG_NO = "不允许强制预约";
    /** 强制预约:允许*/
    public final static String STR_FORCE_PREG_YES = "允许强制预约";

    /** 读者证件状态:注销*/
    public final static String LIB_CODE_REDRSTS_CANCEL = "0";
    /** 读者证件状态:有效*/
    public final static String LIB_CODE_REDRSTS_ENABLE = "1";
    /** 读者证件状态:注销*/
    public final static String LIB_STR_REDRSTS_CANCEL = "注销";
    /** 读者证件状态:有效*/
    public final static String LIB_STR_REDRSTS_ENABLE = "有效";

    /** 预约到书清单状态:到书*/
    public final static String PREG_ARRI_LST_CODE_ARRI = "0";
    /** 预约到书清单状态:借出*/
    public final static String PREG_ARRI_LST_CODE_LEND = "1";
    /** 预约到书清单状态:删除*/
    public final static String PREG_ARRI_LST_CODE_DELETE = "2";
    /** 预约到书清单状态:到书*/
    public final static String PREG_ARRI_LST_STR_ARRI = "到书";
    /** 预约到书清单状态:借出*/
    public final static String PREG_ARRI_LST_STR_LEND = "借出";
    /** 预约到书清单状态:删除*/
    public final static String PREG_ARRI_LST_STR_DELETE = "删除";

    /** 预约登记状态:预约*/
    public final static String PREG_LST_CODE_PREG = "0";
    /** 预约登记状态:到书*/
    public final static String PREG_LST_CODE_ARRI = "1";
    /** 预约登记状态:删除*/
    public final static String PREG_LST_CODE_DELETE = "2";
    /** 预约登记状态:预约*/
    public final static String PREG_LST_STR_PREG = " 预约";
    /** 预约登记状态:到书*/
    public final static String PREG_LST_STR_ARRI = "到书";
    /** 预约登记状态:删除*/
    public final static String PREG_LST_STR_DELETE = "删除";

    /** 收费类型:现金*/
    public final static String LIB_CODE_MONEYTYPE_CASH = "0";
    /** 收费类型:刷卡*/
    public final static String LIB_CODE_MONEYTYPE_CARD = "1";
    /** 收费类型:预付款*/
    public final static String LIB_CODE_MONEYTYPE_IMPREST = "2";
    /** 收费类型:用户自定义*/
    public final static String LIB_CODE_MONEYTYPE_USER = "3";
    /** 收费类型:现金*/
    public final static String LIB_STR_MONEYTYPE_CASH = "现金";
    /** 收费类型:刷卡*/
    public final static String LIB_STR_MONEYTYPE_CARD = "刷卡";
    /** 收费类型:预付款扣除*/
    public final static String LIB_STR_MONEYTYPE_IMPREST = "预付款扣除";
    /** 收费类型:用户自定义*/
    public final static String LIB_STR_MONEYTYPE_USER = "自定义选择";

    /** 收费项目:押金*/
    public final static String LIB_CODE_MONEYITEM_YAJIN = "0";
    /** 收费项目:手续费*/
    public final static String LIB_CODE_MONEYITEM_SHOUXU = "1";
    /** 收费项目:违章罚款*/
    public final static String LIB_CODE_MONEYITEM_VOLT = "2";
    /** 收费项目:遗失赔款*/
    public final static String LIB_CODE_MONEYITEM_BOOKAMEND = "3";
    /** 收费项目:书刊退赔*/
    public final static String LIB_CODE_MONEYITEM_BOOKBACK = "4";
    /** 收费项目:超期罚款*/
    public final static String LIB_CODE_MONEYITEM_EXCEED = "5";
    /** 收费项目:超期免罚*/
    public final static String LIB_CODE_MONEYITEM_EXCEEDCANCEL = "6";
    /** 收费项目:遗失赔书*/
    public final static String LIB_CODE_MONEYITEM_BOOKRTN = "7";
    /** 收费项目:其他*/
    public final static String LIB_CODE_MONEYITEM_OTHER = "8";
    /** 收费项目:预付款*/
    public final static String LIB_CODE_MONEYITEM_IMPREST = "9";
    /** 收费项目:技术费*/
    public final static String LIB_CODE_MONEYITEM_TECHFEE = "A";
    /** 收费项目:人工费*/
    public final static String LIB_CODE_MONEYITEM_SERVFEE = "B";

    /** 收费项目:押金*/
    public final static String LIB_STR_MONEYITEM_YAJIN = "押金";
    /** 收费项目:手续费*/
    public final static String LIB_STR_MONEYITEM_SHOUXU = "手续费";
    /** 收费项目:违章罚款*/
    public final static String LIB_STR_MONEYITEM_VOLT = "违章罚款";
    /** 收费项目:遗失赔款*/
    public final static String LIB_STR_MONEYITEM_BOOKAMEND = "遗失赔款";
    /** 收费项目:遗失赔书*/
    public final static String LIB_STR_MONEYITEM_BOOKRTN = "遗失赔书";
    /** 收费项目:书刊退赔*/
    public final static String LIB_STR_MONEYITEM_BOOKBACK = "书刊退赔";
    /** 收费项目:超期罚款*/
    public final static String LIB_STR_MONEYITEM_EXCEED = "超期罚款";
    /** 收费项目:超期免罚*/
    public final static String LIB_STR_MONEYITEM_EXCEEDCANCEL = "超期免罚";
    /** 收费项目:其他*/
    public final static String LIB_STR_MONEYITEM_OTHER = "其他";
    /** 收费项目:预付款*/
    public final static String LIB_STR_MONEYITEM_IMPREST = "预付款";
    /** 收费项目:技术费*/
    public final static String LIB_STR_MONEYITEM_TECHFEE = "技术费";
    /** 收费项目:人工费*/
    public final static String LIB_STR_MONEYITEM_SERVFEE = "人工费";

    /** 借贷标记:贷出*/
    public final static String LIB_CODE_MONEYFLAG_OUT = "0";
    /** 借贷标记:借入*/
    public final static String LIB_CODE_MONEYFLAG_IN = "1";
    /** 借贷标记:贷出*/
    public final static String LIB_STR_MONEYFLAG_OUT = "贷";
    /** 借贷标记:借入*/
    public final static String LIB_STR_MONEYFLAG_IN = "借";
    /** 读者教育程度:初中*/
    public final static String LIB_STR_JUNIOR_HIGHSCHOOL = "初中";
    /** 读者教育程度:高中*/
    public final static String LIB_STR_SENIOR_HIGHSCHOOL = "高中";
    /** 读者教育程度:中专*/
    public final static String LIB_STR_SENIOR_MIDSPEC = "中专";
    /** 读者教育程度:大专*/
    public final static String LIB_STR_JUNIOR_COLLEGE = "大专";
    /** 读者教育程度:本科*/
    public final static String LIB_STR_UNDERGRADUATE_COURSE = "本科";
    /** 读者教育程度:硕士*/
    public final static String LIB_STR_MASTER = "硕士";
    /** 读者教育程度:博士*/
    public final static String LIB_STR_DOCTOR = "博士";

    /** 罚款状态代码:未处理*/
    public final static String LIB_CODE_FINE_WAITDEAL = "0";
    /** 罚款状态代码:处理完毕*/
    public final static String LIB_CODE_FINE_DEALOVER = "1";
    /** 罚款状态:未处理*/
    public final static String LIB_STR_FINE_WAITDEAL = "未处理";
    /** 罚款状态:处理完毕*/
    public final static String LIB_STR_FINE_DEALOVER = "处理完毕";

    /** 入藏分配类型: 其他*/
    public final static String CODE_DEFAULT = "00";
    /** 入藏分配类型: 新书动态调整*/
    public final static String CODE_NEWBOOK = "99";
    /** 入藏分配形式: 其他*/
    public final static String STR_DEFAULT = "其他";
    /** 入藏分配形式: 新书动态调整*/
    public final static String STR_NEWBOOK = "新书动态调整";

    /** 证件状态代码:注销*/
    public final static String LIB_CODE_CERTSTS_CANCEL = "0";

    /** 证件状态代码:有效*/
    public final static String LIB_CODE_CERTSTS_ENABLE = "1";
    /** 证件状态代码:挂失*/
    public final static String LIB_CODE_CERTSTS_LOST = "2";
    /** 证件状态代码:停借*/
    public final static String LIB_CODE_CERTSTS_STOP = "3";
    /** 证件状态:注销*/
    public final static String LIB_STR_CERTSTS_CANCEL = "注销";
    /** 证件状态:有效*/
    public final static String LIB_STR_CERTSTS_ENABLE = "有效";
    /** 证件状态:挂失*/
    public final static String LIB_STR_CERTSTS_LOST = "挂失";
    /** 证件状态:停借*/
    public final static String LIB_STR_CERTSTS_STOP = "停借";

    /** 证件解挂原因:补证*/
    public final static String LIB_STR_CERTLOST_REISSUE = "因补证解挂";
    /** 证件解挂原因:换证*/
    public final static String LIB_STR_CERTLOST_RECERTTIFICATION = "因换证解挂";
    /** 证件解挂原因:注销*/
    public final static String LIB_STR_CERTLOST_CANCEL = "因注销解挂";
    /** 证件挂失参数:0 解挂*/
    public final static String LIB_CODE_CERTLOST_OFF = "0";
    /** 证件挂失参数:1 挂失*/
    public final static String LIB_CODE_CERTLOST_ON = "1";
    /** 证件挂失参数:0 解挂*/
    public final static String LIB_STR_CERTLOST_OFF = "解挂";
    /** 证件挂失参数:1 挂失*/
    public final static String LIB_STR_CERTLOST_ON = "挂失";

    /** 书籍状态:11 正常验收*/
    public final static String LIB_STR_BOOKSTS_NCHK = "正常验收";
    /** 书籍状态:12 赠送验收*/
    public final static String LIB_STR_BOOKSTS_PCHK = "赠送验收";
    /** 书籍状态:34 破损报废*/
    public final static String LIB_STR_BOOKSTS_BADREJECT = "破损报废";

    /** 书籍状态:41 可借*/
    public final static String LIB_STR_BOOKSTS_LEND ="可借";

    /** 书籍状态:11 正常验收*/
    public final static String LIB_CODE_BOOKSTS_NCHK = "11";
    /** 书籍状态:12 赠送验收*/
    public final static String LIB_CODE_BOOKSTS_PCHK = "12";
    /** 书籍状态:13 交换验收*/
    public final static String LIB_CODE_BOOKSTS_ECHK = "13";
    /** 书籍状态:14 自采验收*/
    public final static String LIB_CODE_BOOKSTS_SCHK = "14";
    /** 书籍状态:15 送编验收*/
    public final static String LIB_CODE_BOOKSTS_BCHK = "15";
    /** 书籍状态:16 在编*/
    public final static String LIB_CODE_BOOKSTS_INBM = "16";
    /** 书籍状态:17 典藏处理*/
    public final static String LIB_CODE_BOOKSTS_ONHOLDING = "17";
    /** 书籍状态:33 书刊修补*/
    public final static String LIB_CODE_BOOKSTS_REPAIR = "33";
    /** 书籍状态:34 破损报废*/
    public final static String LIB_CODE_BOOKSTS_BADREJECT = "34";
    /** 书籍状态:35 剔旧报废*/
    public final static String LIB_CODE_BOOKSTS_REJECT = "35";
    /** 书籍状态:36 赠送出*/
    public final static String LIB_CODE_BOOKSTS_PRESENT = "36";
    /** 书籍状态:37 交换出*/
    public final static String LIB_CODE_BOOKSTS_EXCHANGE = "37";
    /** 书籍状态:38 丢失*/
    public final static String LIB_CODE_BOOKSTS_LOST = "38";
    /** 书籍状态:39 遗失赔偿*/
    public final static String LIB_CODE_BOOKSTS_LOSTREMEDY = "39";
    /** 书籍状态:3A 下架装订*/
    public final static String LIB_CODE_BOOKSTS_OFFSHELF = "3A";
    /** 书籍状态:3B 声明丢失*/
    public final static String LIB_CODE_BOOKSTS_UNKNOW = "3B";
    /** 书籍状态:3C 停借*/
    public final static String LIB_CODE_BOOKSTS_FROZ = "3C";
    /** 书籍状态:41 可借*/
    public final static String LIB_CODE_BOOKSTS_LEND = "41";
    /** 书籍状态:42 非可借*/
    public final static String LIB_CODE_BOOKSTS_NLEND = "42";
    /** 书籍状态:43 阅览*/
    public final static String LIB_CODE_BOOKSTS_READ = "43";
    /** 书籍状态:44 业务用书*/
    public final static String LIB_CODE_BOOKSTS_LIBUSE = "44";
    /** 书籍状态:45 保留本*/
    public final static String LIB_CODE_BOOKSTS_LIBKEEP = "45";
    /** 书籍状态:46 分馆藏书*/
    public final static String LIB_CODE_BOOKSTS_PARTLIB = "46";
    /** 书籍状态:13 交换验收*/
    public final static String LIB_STR_BOOKSTS_ECHK = "交换验收";
    /** 书籍状态:14 自采验收*/
    public final static String LIB_STR_BOOKSTS_SCHK = "自采验收";
    /** 书籍状态:15 送编验收*/
    public final static String LIB_STR_BOOKSTS_BCHK = "送编验收";
    /** 书籍状态:16 在编*/
    public final static String LIB_STR_BOOKSTS_INBM = "在编";
    /** 书籍状态:17 典藏处理*/
    public final static String LIB_STR_BOOKSTS_ONHOLDING = "典藏处理";
    /** 书籍状态:33 书刊修补*/
    public final static String LIB_STR_BOOKSTS_REPAIR = "书刊修补";
    /** 书籍状态:35 剔旧报废*/
    public final static String LIB_STR_BOOKSTS_REJECT = "剔旧报废";
    /** 书籍状态:36 赠送出*/
    public final static String LIB_STR_BOOKSTS_PRESENT = "赠送出";
    /** 书籍状态:37 交换出*/
    public final static String LIB_STR_BOOKSTS_EXCHANGE = "交换出";
    /** 书籍状态:38 丢失*/
    public final static String LIB_STR_BOOKSTS_LOST = "丢失";
    /** 书籍状态:39 遗失赔偿*/
    public final static String LIB_STR_BOOKSTS_LOSTREMEDY = "遗失赔偿";
    /** 书籍状态:3A 下架装订*/
    public final static String LIB_STR_BOOKSTS_OFFSHELF = "下架装订";
    /** 书籍状态:3B 声明丢失*/
    public final static String LIB_STR_BOOKSTS_UNKNOW = "声明丢失";
    /** 书籍状态:3C 停借*/
    public final static String LIB_STR_BOOKSTS_FROZ = "停借";
    /** 书籍状态:42 非可借*/
    public final static String LIB_STR_BOOKSTS_NLEND = "非可借";
    /** 书籍状态:43 阅览*/
    public final static String LIB_STR_BOOKSTS_READ = "阅览";
    /** 书籍状态:44 业务用书*/
    public final static String LIB_STR_BOOKSTS_LIBUSE = "业务用书";
    /** 书籍状态:45 保留本 */
    public final static String LIB_STR_BOOKSTS_LIBKEEP = "保留本";
    /** 书籍状态:46 分馆藏书 */
    public final static String LIB_STR_BOOKSTS_PARTLIB = "分馆藏书";

    /** 书籍借阅状态:0 在馆*/
    public final static String LIB_CODE_BOOKCIRC_KEEP = "0";

    /** 书籍借阅状态:1 借出*/
    public final static String LIB_CODE_BOOKCIRC_LEND = "1";
    /** 书籍借阅状态:2 预约回馆*/
    public final static String LIB_CODE_BOOKCIRC_PREGKEEP = "2";
    /** 书籍借阅状态:3 委托借出*/
    public final static String LIB_CODE_BOOKCIRC_RELEARRI = "3";
    /** 书籍借阅状态:4 馆际委托划到*/
    public final static String LIB_CODE_BOOKCIRC_EXRELEARRI = "4";
    /** 书籍借阅状态:5 馆际异馆还回*/
    public final static String LIB_CODE_BOOKCIRC_EXRELERET = "5";
    /** 书籍借阅状态:在馆*/
    public final static String LIB_STR_BOOKCIRC_KEEP = "在馆";
    /** 书籍借阅状态:借出*/
    public final static String LIB_STR_BOOKCIRC_LEND = "借出";
    /** 书籍借阅状态:预约回馆*/
    public final static String LIB_STR_BOOKCIRC_PREGKEEP = "预约回馆";
    /** 书籍借阅状态:委托借出*/
    public final static String LIB_STR_BOOKCIRC_RELEARRI = "委托借出";
    /** 书籍借阅状态:馆际委托划到*/
    public final static String LIB_STR_BOOKCIRC_EXRELEARRI = "馆际委托划到";
    /** 书籍借阅状态:馆际异馆还回*/
    public final static String LIB_STR_BOOKCIRC_EXRELERET = "馆际异馆还回";

    /** 超期不返还*/
    public final static int LIB_OVERASBACK_ASBACK = 1;

    /** 挂失不返还*/
    public final static int LIB_STOPASBACK_ASBACK = 2;

    /** 预约不返还*/
    public final static int LIB_PREGASBACK_ASBACK = 3;

    /** 急用不返还*/
    public final static int LIB_ERGENTASBACK_ASBACK = 4;

    /** 费用管理模式:书籍*/
    public final static int MODE_BOOK = 1;
    /** 费用管理模式:读者*/
    public final static int MODE_REDR = 2;

    /** 违章状态代码:已处理*/
    public final static String LIB_CODE_VOLT_DEALOVER = "0";

    /** 违章状态代码:停借*/
    public final static String LIB_CODE_VOLT_FROZ = "1";
    /** 违章状态代码:罚款*/
    public final static String LIB_CODE_VOLT_FINE = "2";
    /** 违章状态代码:罚款并停借*/
    public final static String LIB_CODE_VOLT_FROZFINE = "3";
    /** 违章状态代码:预约到书过期*/
    public final static String LIB_CODE_VOLT_PREG = "4";
    /** 违章状态代码:委托到书过期*/
    public final static String LIB_CODE_VOLT_RELEGATE = "5";
    /** 违章状态代码:停借并预约到书过期*/
    public final static String LIB_CODE_VOLT_FROZPREG = "6";
    /** 违章状态代码:停借并委托到书过期*/
    public final static String LIB_CODE_VOLT_FROZRELEGATE = "7";

    /** 违章状态:已处理*/
    public final static String LIB_STR_VOLT_DEALOVER = "已处理";

    /** 违章状态:罚款*/
    public final static String LIB_STR_VOLT_FINE = "罚款";
    /** 违章状态:停借*/
    public final static String LIB_STR_VOLT_FROZ = "停借";
    /** 违章状态:罚款并停借*/
    public final static String LIB_STR_VOLT_FROZFINE = "罚款并停借";
    /** 违章状态:预约到书过期*/
    public final static String LIB_STR_VOLT_PREG = "预约到书过期";
    /** 违章状态:委托到书过期*/
    public final static String LIB_STR_VOLT_RELEGATE = "委托到书过期";

    /** 委托到书清单状态:到书*/
    public final static String RELEGATE_ARRI_LST_CODE_ARRI = "1";
    /** 委托到书清单状态:交接*/
    public final static String RELEGATE_ARRI_LST_CODE_CONNECT = "2";
    /** 委托到书清单状态:借出*/
    public final static String RELEGATE_ARRI_LST_CODE_LEND = "3";
    /** 委托到书清单状态:还回/删除*/
    public final static String RELEGATE_ARRI_LST_CODE_RETURN = "4";
    /** 委托到书清单状态:验收*/
    public final static String RELEGATE_ARRI_LST_CODE_CHCEK = "5";
    /** 委托到书清单状态:还回保留*/
    public final static String RELEGATE_ARRI_LST_CODE_KEEP = "6";
    /** 委托到书清单状态:到书*/
    public final static String RELEGATE_ARRI_LST_STR_ARRI = "到书";
    /** 委托到书清单状态:交接*/
    public final static String RELEGATE_ARRI_LST_STR_CONNECT = "交接";
    /** 委托到书清单状态:借出*/
    public final static String RELEGATE_ARRI_LST_STR_LEND = "借出";
    /** 委托到书清单状态:还回/删除*/
    public final static String RELEGATE_ARRI_LST_STR_RETURN = "还回/删除";
    /** 委托到书清单状态:验收*/
    public final static String RELEGATE_ARRI_LST_STR_CHCEK = "验收";
    /** 委托到书清单状态:还回保留*/
    public final static String RELEGATE_ARRI_LST_STR_KEEP = "还回保留";
    /** 地点类型:借书地*/
    public final static int LOCATION_LST_CODE_LEND = 0; ;
    /** 地点类型:还书地*/
    public final static int LOCATION_LST_CODE_RET = 1;
    /** 地点类型:罚款地*/
    public final static int LOCATION_LST_CODE_FINE = 2;
    /** 地点类型:借书地*/
    public final static String LOCATION_LST_STR_LEND = "借书地";
    /** 地点类型:还书地*/
    public final static String LOCATION_LST_STR_RET = "还书地";
    /** 地点类型:罚款地*/
    public final static String LOCATION_LST_STR_FINE = "罚款地";

    /** 模块类型:采访*/
    public final static String CODE_CF = "0";
    /** 模块类型:编目 */
    public final static String CODE_BM = "1";
    /** 模块类型:典藏*/
    public final static String CODE_DC = "2";
    /** 模块类型:流通*/
    public final static String CODE_LT = "3";
    /** 模块类型:期刊*/
    public final static String CODE_QK = "4";
    /** 模块类型:OPAC*/
    public final static String CODE_OPAC = "5";
    /** 模块类型:采访*/
    public final static String STR_CF = "采访";
    /** 模块类型:编目*/
    public final static String STR_BM = "编目";
    /** 模块类型:典藏*/
    public final static String STR_DC = "典藏";
    /** 模块类型:流通*/
    public final static String STR_LT = "流通";
    /** 模块类型:期刊*/
    public final static String STR_QK = "期刊";
    /** 模块类型:OPAC*/
    public final static String STR_OPAC = "OPAC";

    /** 书籍借阅时间单位:天*/
    public final static String CODE_DAY = "D";
    /** 书籍借阅时间单位:小时*/
    public final static String CODE_HOUR = "H";
    /** 书籍借阅时间单位:天*/
    public final static String STR_DAY = "天";
    /** 书籍借阅时间单位:小时*/
    public final static String STR_HOUR = "小时";

    /** 允许预约： 0 不允许*/
    public final static String CODE_PREG_NO = "0";
    /** 允许预约： 1 允许*/
    public final static String CODE_PREG_YES = "1";
    /** 允许预约： 0 不允许*/
    public final static String STR_PREG_NO = "不允许预约";
    /** 允许预约： 1 允许*/
    public final static String STR_PREG_YES = "允许预约";

    /** 允许续借: 0 不允许*/
    public final static String CODE_RENEW_NO = "0";
    /** 允许续借: 1 允许*/
    public final static String CODE_RENEW_YES = "1";
    /** 允许续借: 0 不允许*/
    public final static String STR_RENEW_NO = "不允许续借";
    /** 允许续借: 1 允许*/
    public final static String STR_RENEW_YES = "允许续借";

    /** 续借日计算算起:续借日算起*/
    public final static String CODE_RENEW_CUR = "0";
    /** 续借日计算算起:到期日算起*/
    public final static String CODE_RENEW_END = "1";
    /** 续借日计算算起:续借日算起*/
    public final static String STR_RENEW_CUR = "续借日起";
    /** 续借日计算算起:到期日算起*/
    public final static String STR_RENEW_END = "期满日起";
    /**
     * 续借期计算开始日:当前日算起
     */
    public final static String LIB_CODE_RNCALC_CURDAY = "0";

    /**
     * 续借期计算开始日:期满日算起
     */
    public final static String LIB_CODE_RNCALC_ENDDAY = "1";

    /**
     * 续借期计算开始日:当前日算起
     */
    public final static String LIB_STR_RNCALC_CURDAY = "当前日算起";

    /**
     * 续借期计算开始日:期满日算起
     */
    public final static String LIB_STR_RNCALC_ENDDAY = "期满日算起";

    /** 罚款基数:首期天*/
    public final static String LIB_STR_FINE_FIRSTDAYS = "首期天 * ";
    /** 罚款基数: 附加天*/
    public final static String LIB_STR_FINE_OTHERDAYS = "附加天 * ";
    /** 罚款基数: 小时*/
    public final static String LIB_STR_FINE_HOUR = "小时 * ";
    /** 罚款基数: 首期小时*/
    public final static String LIB_STR_FINE_FIRSTHOUR = "首期小时 * ";
    /** 罚款基数: 附加小时*/
    public final static String LIB_STR_FINE_OTHERHOUR = "附加小时 * ";

    /** 审核状态:未审核*/
    public final static String LIB_CODE_REDRTERM_UNCHK = "0";
    /** 审核状态:已审核*/
    public final static String LIB_CODE_REDRTERM_CHK = "1";

    /** 续借:是*/
    public final static String LIB_CODE_RENEW_YES = "1";
    /**
     * 续借:否
     */
    public final static String LIB_CODE_RENEW_NO = "0";

    /**区域代码(60)*/
    public final static String LIB_REGION_CODE = "60";

    /**区域中心地址(66)*/
    public final static String LIB_REGION_CENTER_ADDR = "66";

    /**区域中心端口(67)*/
    public final static String LIB_REGION_CENTER_PORT = "67";

    /**区域SN(68)*/
    public final static String LIB_REGION_SN = "68";
    

}
