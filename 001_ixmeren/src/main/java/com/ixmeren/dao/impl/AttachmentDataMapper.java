/*
 * Reads one attachment's bytes from each row of a query result, taking the binary content from the
 * first column through the LobHandler obtained from the DAO passed in at construction.
 */
package com.ixmeren.dao.impl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

//通过DAO的LobHandler读取附件内容（查询的第一栏）
class AttachmentDataMapper implements RowMapper<byte[]> {

    final MailDataDaoImpl dao;

    AttachmentDataMapper(MailDataDaoImpl outer) {
        this.dao = outer;
    }

    @Override
    public byte[] mapRow(ResultSet rs, int rowNum) throws SQLException {
        // JDBC columns count from 1, so the attachment query must select the content as its first
        // column; other columns are ignored.
        return MailDataDaoImpl.getLobHandler(dao).getBlobAsBytes(rs, 1);
    }
}
