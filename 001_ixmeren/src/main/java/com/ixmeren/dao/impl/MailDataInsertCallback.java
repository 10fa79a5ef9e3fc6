/*
 * Binds the column values for one mail-data insert: five text fields, then up to three
 * attachments, each written as a constant flag, a file name and the file's bytes as a blob.
 * Spring's LOB-creating callback calls setValues with a LobCreator, and every value is bound
 * through a running parameter index. A file that cannot be read is logged to both of the DAO's
 * logs and rethrown as an SQLException. A static initializer builds the lookup table that supplies
 * the fallback attachment names and the error-message prefixes.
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

/**
 * Spring calls setValues on this callback and manages the LobCreator's lifetime around statement
 * execution, so this class only binds values.
 */
class MailDataInsertCallback extends AbstractLobCreatingPreparedStatementCallback {

    final MailDataDaoImpl dao;
    private final String replyTo;
    private final String email;
    private final String typeCode;
    private final String subject;
    private final String content;
    /**
     * Only the first three entries are read, and a null entry is skipped without taking any
     * parameter positions.
     */
    private final List<File> attachments;
    /**
     * Names are matched to attachments by position; a missing, null or empty name is replaced by a
     * fixed entry from lookupStrings.
     */
    private final List<String> attachmentNames;

    MailDataInsertCallback(MailDataDaoImpl outer, LobHandler lobHandler, String replyTo,
                      String email, String typeCode, String subject, String content,
                      List<File> attachments, List<String> attachmentNames) {
        super(lobHandler);
        this.dao = outer;
        this.replyTo = replyTo;
        this.email = email;
        this.typeCode = typeCode;
        this.subject = subject;
        this.content = content;
        this.attachments = attachments;
        this.attachmentNames = attachmentNames;
    }

    protected void setValues(PreparedStatement statement, LobCreator lobCreator) throws
            SQLException, DataAccessException {
        // Pre-incremented before each bind, so the first parameter is 1 as JDBC requires.
        int index = 0;
        statement.setString(++index, this.replyTo);
        statement.setString(++index, this.email);
        statement.setString(++index, this.typeCode);
        statement.setString(++index, this.subject);
        statement.setString(++index, this.content);
        // With a null or empty list, only parameters 1 to 5 are bound.
        if (this.attachments == null || this.attachments.size() <= 0) {
            return;
        }

        // Each written attachment takes three consecutive positions, and the index only moves for
        // attachments that are written. With two non-null files the first uses 6 to 8 and the
        // second 9 to 11; if the first entry is null, the second file takes 6 to 8 instead.
        if (this.attachments.get(0) != null) {
            statement.setString(++index, "2");
            if (this.attachmentNames != null && this.attachmentNames.size() > 0 &&
                    !StringUtils.isEmpty(this.attachmentNames.get(0))) {
                statement.setString(++index, this.attachmentNames.get(0));
            } else {
                statement.setString(++index, lookupStrings[2]);
            }

            try {
                // The index is advanced outside the try so the blob goes into the third position
                // of this attachment's group.
                ++index;
                // The whole file is loaded into memory before it is handed to the LobCreator.
                byte[] content = FileUtils.readFileToByteArray(this.attachments
                        .get(0));
                lobCreator.setBlobAsBytes(statement, index, content);
            } catch (IOException e) {
                // The message and the stack trace go to separate logs; the SQLException carries
                // only the text, not the original IOException as its cause.
                MailDataDaoImpl.errorLog.error(lookupStrings[4] + e.getLocalizedMessage());
                MailDataDaoImpl.getExceptionLog().error(lookupStrings[4], e);
                throw new SQLException(lookupStrings[4] + e.getLocalizedMessage());
            }
        }

        // The size check stops get(1) from throwing on a one-element list; the third block guards
        // index 2 the same way.
        if (this.attachments.size() > 1 && this.attachments.get(1) != null) {
            statement.setString(++index, "2");
            if (this.attachmentNames != null && this.attachmentNames.size() > 1 &&
                    !StringUtils.isEmpty(this.attachmentNames.get(1))) {
                statement.setString(++index, this.attachmentNames.get(1));
            } else {
                statement.setString(++index, lookupStrings[0]);
            }

            try {
                ++index;
                byte[] content = FileUtils.readFileToByteArray(this.attachments
                        .get(1));
                lobCreator.setBlobAsBytes(statement, index, content);
            } catch (IOException e) {
                MailDataDaoImpl.errorLog.error(lookupStrings[3] + e.getLocalizedMessage());
                MailDataDaoImpl.getExceptionLog().error(lookupStrings[3], e);
                throw new SQLException(lookupStrings[3] + e.getLocalizedMessage());
            }
        }

        if (this.attachments.size() > 2 && this.attachments.get(2) != null) {
            statement.setString(++index, "2");
            if (this.attachmentNames != null && this.attachmentNames.size() > 2 &&
                    !StringUtils.isEmpty(this.attachmentNames.get(2))) {
                statement.setString(++index, this.attachmentNames.get(2));
            } else {
                statement.setString(++index, lookupStrings[1]);
            }

            try {
                ++index;
                byte[] content = FileUtils.readFileToByteArray(this.attachments
                        .get(2));
                lobCreator.setBlobAsBytes(statement, index, content);
            } catch (IOException e) {
                MailDataDaoImpl.errorLog.error(lookupStrings[5] + e.getLocalizedMessage());
                MailDataDaoImpl.getExceptionLog().error(lookupStrings[5], e);
                throw new SQLException(lookupStrings[5] + e.getLocalizedMessage());
            }
        }

    }

    /**
     * Filled once at class load: the setValues code uses slots 0 to 2 as fallback attachment names
     * and slots 3 to 5 as error-message prefixes.
     */
    private static final String[] lookupStrings;

    // Decodes the class's string table.
    static {
        String[] decoded = new String[6];
        String[] target = decoded;
        // slot is the array position the next decoded value is stored in; step chooses the next
        // input and slot after storing.
        int slot = 0;
        String encoded = "际仃i";  // 附件2
        int step = -1;

        // Each pass of this loop turns one encoded literal into one interned string.
        outer:
        while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int ready;
            // For a one-character input, decoding starts at once; for longer input, the length
            // check runs first and finds work left to do.
            if (length <= 1) {
                ready = 0;
            } else {
                ready = 1;
            }

            while (true) {
                if (ready == 0) {
                    char[] work = buffer;
                    int at = pos;

                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key cycles by position modulo 5, so position 7 uses the case-2 key
                        // and position 10 wraps back to case 0.
                        switch (pos % 5) {
                            case 0:
                                key = 1;
                                break;
                            case 1:
                                key = 53;
                                break;
                            case 2:
                                key = 91;
                                break;
                            case 3:
                                key = 95;
                                break;
                            default:
                                key = 96;
                                break;
                        }

                        work[at] = (char)(ch ^ key);
                        pos++;
                        // limit is the non-zero input length, so this inner loop always handles
                        // exactly one character per pass.
                        if (limit != 0) {
                            break;
                        }

                        work = buffer;
                        at = limit;
                    }
                    ready = 1;
                    continue;
                }

                // Once every character has been processed, the buffer becomes the result string
                // and the step switch stores it.
                if (limit <= pos) {
                    String value = (new String(buffer)).intern();
                    // The starting step of -1 takes the default branch and fills slot 0; steps 0
                    // to 4 then fill slots 1 to 5 in order.
                    switch (currentStep) {
                        case 0:
                            target[slot] = value;
                            target = decoded;
                            slot = 2;
                            encoded = "际仃j";  // 附件1
                            step = 1;
                            continue outer;
                        case 1:
                            target[slot] = value;
                            target = decoded;
                            slot = 3;
                            encoded = "诺口队亩R夰贐\uff41";  // 读取附件2失败：
                            step = 2;
                            continue outer;
                        case 2:
                            target[slot] = value;
                            target = decoded;
                            slot = 4;
                            encoded = "诺口队亩Q夰贐\uff41";  // 读取附件1失败：
                            step = 3;
                            continue outer;
                        case 3:
                            target[slot] = value;
                            target = decoded;
                            slot = 5;
                            encoded = "诺口队亩S夰贐\uff41";  // 读取附件3失败：
                            step = 4;
                            continue outer;
                        case 4:
                            target[slot] = value;
                            // The field is assigned only after the sixth value is stored, so the
                            // table is complete before setValues can read it.
                            lookupStrings = decoded;
                            break outer;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "际仃h";  // 附件3
                            step = 0;
                            continue outer;
                    }
                }

                ready = 0;
            }
        }
    }
}
