<#macro yesNo name value><select name="systemConfigNew.${name}"><option value="true"<#if value!false> selected</#if>>是</option><option value="false"<#if !(value!false)> selected</#if>>否</option></select></#macro>
<#macro num name value><input name="systemConfigNew.${name}" value="${(value?c)!}" size="5"></#macro>
<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${title} - ${systemConfig.systemName}</title><script src="ajax.js"></script></head>
<body>
<#include "menu.ftl">
<h3>${title}</h3>
<p>${description}</p>
<#assign c = systemConfig>
<form id="serverForm" action="server.action" onsubmit="return post(this, 'ajaxEdit');">
<h4>邮件</h4>
<p>发送邮件 <@yesNo "sendMail" c.sendMail/> HTML格式 <@yesNo "mailHtmlFormat" c.mailHtmlFormat/> 只发有效邮箱 <@yesNo "validEmailOnly" c.validEmailOnly/>
  发送间隔（秒） <@num "mailInterval" c.mailInterval/></p>
<p>邮件服务器 <input name="systemConfigNew.mailHost" value="${c.mailHost!}"> 发件地址 <input name="systemConfigNew.mailSender" value="${c.mailSender!}">
  用户名 <input name="systemConfigNew.userName" value="${c.userName!}"> 密码 <input name="systemConfigNew.password" type="password" placeholder="不修改请留空"></p>
<p>测试邮件收件人 <input name="mailReciver"> <button type="button" onclick="post(this.form, 'ajaxTestMail');">发送测试邮件</button></p>
<h4>每日处理</h4>
<p>执行时刻 <input name="shi" value="${shi}" size="2">:<input name="fen" value="${fen}" size="2"> 日志保存天数 <@num "logClear" c.logClear/></p>
<p>证件到期提醒 <@yesNo "certDaoqi" c.certDaoqi/> 提前天数 <@num "certDaoqiDay" c.certDaoqiDay/></p>
<p>借阅到期提醒 <@yesNo "daoqi" c.daoqi/> 提前天数 <@num "daoqiDay" c.daoqiDay/> 只提示一次 <@yesNo "daoqiOnce" c.daoqiOnce/></p>
<p>超期提醒 <@yesNo "chaoqi" c.chaoqi/> 再次发送间隔天数 <@num "chaoqiDay" c.chaoqiDay/></p>
<p>预约取书提醒 <@yesNo "yuyue" c.yuyue/> 提前天数 <@num "yuyueDay" c.yuyueDay/> 发送提前天数 <@num "yuyueSendDay" c.yuyueSendDay/>
  部分册提示 <@yesNo "yuyueTips" c.yuyueTips/> 修改预约时发邮件 <@yesNo "yuyueModify" c.yuyueModify/></p>
<p>委托到期提醒 <@yesNo "weituo" c.weituo/> 提前天数 <@num "weituoDay" c.weituoDay/></p>
<p>OPAC新书通知 <@yesNo "asrod" c.asrod/> 借阅推荐 <@yesNo "asrodLend" c.asrodLend/> 天数 <@num "asrodLendDay" c.asrodLendDay/></p>
<p>删除过期预约 <@yesNo "delPreg" c.delPreg/> 删除过期预约到书 <@yesNo "delPregArri" c.delPregArri/> 到书后天数 <@num "delPregArriDay" c.delPregArriDay/>
  删除过期委托 <@yesNo "delRelegate" c.delRelegate/></p>
<p>检索内容保存天数 <@num "delSearchContent" c.delSearchContent/> 检索历史保存天数 <@num "delSearchHist" c.delSearchHist/>
  年度借阅次数清零 <@yesNo "delYearCircTimes" c.delYearCircTimes/></p>
<h4>图书排行</h4>
<p>统计月数 <@num "bookRange" c.bookRange/> 只计未还的借阅 <select name="systemConfigNew.bookType"><option value="1"<#if c.bookType?has_content> selected</#if>>是</option><option value=""<#if !c.bookType?has_content> selected</#if>>否</option></select>
  分类表 <select name="systemConfigNew.bookCls"><#list sysClsInfoLst![] as cls><option value="${cls.clsID}"<#if cls.clsID == c.bookCls!""> selected</#if>>${cls.clsName}</option></#list></select>
  分类体系代码 <input name="systemConfigNew.bookClsSystemCode" value="${c.bookClsSystemCode!}" size="4">
  每类册数 <@num "bookCount" c.bookCount/> 更新间隔（小时） <@num "bookUpdFreq" c.bookUpdFreq/>
  <button type="button" onclick="post(this.form, 'ajaxBookRank');">立即排行</button></p>
<p><button type="submit">保存</button></p>
</form>
</body></html>
