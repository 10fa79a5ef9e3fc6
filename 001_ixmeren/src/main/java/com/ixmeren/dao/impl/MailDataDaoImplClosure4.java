package com.ixmeren.dao.impl;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

//通过DAO的LobHandler读取附件内容（查询的第一栏）
class MailDataDaoImplClosure4 implements RowMapper<Object> {

    final MailDataDaoImpl dao;

    MailDataDaoImplClosure4(MailDataDaoImpl outer) {
        this.dao = outer;
    }

    @Override
    public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
        return MailDataDaoImpl._access$0(dao).getBlobAsBytes(rs, 1);
    }
}
