/*
 * Turns a query result about sent mail into a list of MailSend beans, one per row, reading seven
 * text columns by label. The labels are XOR-masked strings that decode unmasks once, at class
 * load. extractData then walks the rows, and its first step depends on the static compatMode flag
 * of MailDataDaoImpl.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailSend;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

//对邮件发送信息的查询结果的提取类
class MailSendExtractor implements ResultSetExtractor<List<MailSend>> {
    private static final String[] strings = {
            decode("nIMT-iENU"),  // send_time
            decode("x^Qo\000xMP_\034"),  // err_reason
            decode("sMNU"),  // name
            decode("nIMT-nXBD\027"),  // send_state
            decode("xABY\036"),  // email
            decode("~IQD-tH"),  // cert_id
            decode("~CMD\027sX")  // content
    };

    // 对每个字符按位置异或还原字符串
    private static String decode(String encoded) {
        // Uses the same position-keyed XOR as the count mapper but with its own five keys. For
        // example, index 6 gives 6 mod 5 = 1, which selects key 44. Inputs must be non-empty for
        // the do-while.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 29;
                    break;
                case 1:
                    key = 44;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 48;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    //把结果集的每一行映射为MailSend并返回集合
    //rs数据集
    @Override
    public List<MailSend> extractData(final ResultSet rs) throws SQLException, DataAccessException {
        // The flag is copied once per call, so a change during extraction does not affect this
        // pass.
        boolean compatMode = MailDataDaoImpl.compatMode;
        final List<MailSend> list = new ArrayList<MailSend>();
        // 兼容模式下在进入循环之前移到第一行
        boolean readBeforeNext = compatMode && rs.next();
        // When the first row has already been fetched, readBeforeNext lets the loop enter without
        // another next() and is then cleared so later passes advance normally. With two rows, both
        // modes yield both rows: in compat mode, next() runs before the loop, the body handles row
        // 1, next() reaches row 2, and the final next() returns false.
        while (readBeforeNext || rs.next()) {
            readBeforeNext = false;
            final MailSend ms = new MailSend();
            ms.setCertId(rs.getString(MailSendExtractor.strings[5]));
            ms.setEmail(rs.getString(MailSendExtractor.strings[4]));
            ms.setContent(rs.getString(MailSendExtractor.strings[6]));
            ms.setErrReason(rs.getString(MailSendExtractor.strings[1]));
            ms.setName(rs.getString(MailSendExtractor.strings[2]));
            ms.setSendState(rs.getString(MailSendExtractor.strings[3]));
            ms.setSendTime(rs.getString(MailSendExtractor.strings[0]));
            list.add(ms);
        }
        return list;
    }
}
