/*
 * Binds the values for inserting one sent-mail record: five text fields, then a marker, a name and
 * the file bytes as a BLOB for each attachment present. The DAO builds it with the record values
 * and a LobHandler, and Spring passes setValues a LobCreator from that handler before running the
 * update. A running counter numbers the parameters, so how many get bound depends on which
 * attachments exist, and the SQL must match. In compat mode, only the third attachment's name and
 * bytes are bound. Failures to read a file are logged and rethrown as SQLException.
 */
package com.ixmeren.dao.impl;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.jdbc.support.lob.LobHandler;

class MailSendInsertCallback extends AbstractLobCreatingPreparedStatementCallback {
    final MailSendDaoImpl dao;
    private final String name;
    private final String email;
    private final String content;
    private final String sendState;
    private final String errReason;
    /**
     * Read by position: elements 0, 1 and 2 are each cast to File and read whole into memory, and
     * attachmentNames is matched to them by the same positions.
     */
    private final List attachments;
    private final List attachmentNames;
    /**
     * Holds masked messages and fallback names that decode unmasks at class load, and setValues
     * picks them by index.
     */
    private static final String[] strings = {
            decode("阆仵!"),  // 附件1
            decode("阆仵\""),  // 附件2
            decode("讹叕陔亯h女账\uff0a"),  // 读取附件1失败：
            decode("讹叕陔亯j女账\uff0a"),  // 读取附件3失败：
            decode("讹叕陔亯k女账\uff0a"),  // 读取附件2失败：
            decode("阆仵#")  // 附件3
    };

    // 对每个字符按位置异或还原字符串
    private static String decode(String encoded) {
        // Uses a position-keyed XOR with this class's own keys, where the last two positions share
        // one key. Inputs must be non-empty, since the do-while reads chars[0] first.
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 66;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 89;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }

    MailSendInsertCallback(final MailSendDaoImpl dao, final LobHandler lobHandler, final String name, final String email, final String content, final String sendState, final String errReason, final List attachments, final List attachmentNames) {
        super(lobHandler);
        this.dao = dao;
        this.name = name;
        this.email = email;
        this.content = content;
        this.sendState = sendState;
        this.errReason = errReason;
        this.attachments = attachments;
        this.attachmentNames = attachmentNames;
    }

    protected void setValues(final PreparedStatement ps, final LobCreator lobCreator) throws SQLException, DataAccessException {
        boolean compatMode = MailDataDaoImpl.compatMode;
        // The counter is advanced before each bind, so parameters start at 1 as JDBC requires, and
        // the five text fields fill slots 1 to 5.
        int index = 0;
        ps.setString(++index, this.name);
        ps.setString(++index, this.email);
        ps.setString(++index, this.content);
        ps.setString(++index, this.sendState);
        ps.setString(++index, this.errReason);
        // With two or fewer attachments, only the five text fields are bound. Otherwise the third
        // name, or a fallback, goes to slot 6 with no marker, and execution drops to the shared
        // BLOB step below for slot 7.
        if (compatMode) {
            // 兼容模式下只处理第三个附件
            if (this.attachments.size() <= 2) {
                return;
            }
            if (this.attachmentNames.size() > 2) {
                ps.setString(++index, (String) this.attachmentNames.get(2));
            } else {
                ps.setString(++index, MailSendInsertCallback.strings[5]);
            }
        } else {
            // A null or empty list binds only the five text fields.
            if (this.attachments == null) {
                return;
            }
            if (this.attachments.size() <= 0) {
                return;
            }
            // Each present slot adds three parameters: the marker "2", the name (or a fallback
            // when the name list is short or the entry is empty) and the file bytes. A null entry
            // is skipped and uses no parameters. For example, with [f1, null, f3], the third
            // file's triple lands in slots 9 to 11 rather than 12 to 14.
            if (this.attachments.get(0) != null) {
                ps.setString(++index, "2");
                if (this.attachmentNames != null && this.attachmentNames.size() > 0 && !StringUtils.isEmpty((CharSequence) this.attachmentNames.get(0))) {
                    ps.setString(++index, (String) this.attachmentNames.get(0));
                } else {
                    ps.setString(++index, MailSendInsertCallback.strings[0]);
                }

                try {
                    lobCreator.setBlobAsBytes(ps, ++index, FileUtils.readFileToByteArray((File) this.attachments.get(0)));
                } catch (IOException e) {
                    MailSendDaoImpl.logger.error(MailSendInsertCallback.strings[2] + e.getLocalizedMessage());
                    MailSendDaoImpl.getExceptionLog().error(MailSendInsertCallback.strings[2], e);
                    throw new SQLException(MailSendInsertCallback.strings[2] + e.getLocalizedMessage());
                }
            }

            if (this.attachments.size() > 1 && this.attachments.get(1) != null) {
                ps.setString(++index, "2");
                if (this.attachmentNames != null && this.attachmentNames.size() > 1 && !StringUtils.isEmpty((CharSequence) this.attachmentNames.get(1))) {
                    ps.setString(++index, (String) this.attachmentNames.get(1));
                } else {
                    ps.setString(++index, MailSendInsertCallback.strings[1]);
                }

                try {
                    lobCreator.setBlobAsBytes(ps, ++index, FileUtils.readFileToByteArray((File) this.attachments.get(1)));
                } catch (IOException e) {
                    MailSendDaoImpl.logger.error(MailSendInsertCallback.strings[4] + e.getLocalizedMessage());
                    MailSendDaoImpl.getExceptionLog().error(MailSendInsertCallback.strings[4], e);
                    throw new SQLException(MailSendInsertCallback.strings[4] + e.getLocalizedMessage());
                }
            }

            // Without a non-null third attachment, the method returns here and skips the shared
            // BLOB step at the end.
            if (this.attachments.size() <= 2) {
                return;
            }
            if (this.attachments.get(2) == null) {
                return;
            }
            ps.setString(++index, "2");
            if (this.attachmentNames != null && this.attachmentNames.size() > 2 && !StringUtils.isEmpty((CharSequence) this.attachmentNames.get(2))) {
                ps.setString(++index, (String) this.attachmentNames.get(2));
            } else {
                ps.setString(++index, MailSendInsertCallback.strings[5]);
            }
        }

        // Both paths share this step, which is reached only after a third name has been bound; it
        // reads the third attachment into the next parameter.
        try {
            lobCreator.setBlobAsBytes(ps, ++index, FileUtils.readFileToByteArray((File) this.attachments.get(2)));
        } catch (IOException e) {
            MailSendDaoImpl.logger.error(MailSendInsertCallback.strings[3] + e.getLocalizedMessage());
            MailSendDaoImpl.getExceptionLog().error(MailSendInsertCallback.strings[3], e);
            throw new SQLException(MailSendInsertCallback.strings[3] + e.getLocalizedMessage());
        }
    }
}
