/*
 * Maps each row of a count query into a MailSendCount bean by reading one text column and two
 * integer columns by label. The labels come from a table of XOR-masked strings that decode unmasks
 * once, when the class loads. mapRow picks labels by index, so the table order must stay matched
 * to those indices.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailSendCount;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

class MailSendCountMapper implements RowMapper<MailSendCount> {
    final MailSendDaoImpl dao;
    private static final String[] strings = {
            decode("H\016m\006QB\016p"),  // send_yes
            decode("O\001\\\023{Q\002b\014"),  // tj_qujian
            decode("H\016m\006QU\004")  // send_no
    };

    // 对每个字符按位置异或还原字符串
    private static String decode(String encoded) {
        // Unmasks by XORing each char with a key chosen by its position mod 5, so index 7 uses the
        // key for case 2, which is 3. Applying it twice returns the input. The do-while touches
        // chars[0] before testing the length, so inputs must be non-empty.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 98;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    MailSendCountMapper(final MailSendDaoImpl dao) {
        super();
        this.dao = dao;
    }

    @Override
    public MailSendCount mapRow(final ResultSet rs, final int rowNum) throws SQLException {
        final MailSendCount mailSendCount = new MailSendCount();
        // Columns are read by label, so the order of these three reads has no effect.
        mailSendCount.setTjQujian(rs.getString(MailSendCountMapper.strings[1]));
        mailSendCount.setSendYes(rs.getInt(MailSendCountMapper.strings[0]));
        mailSendCount.setSendNo(rs.getInt(MailSendCountMapper.strings[2]));
        return mailSendCount;
    }
}
