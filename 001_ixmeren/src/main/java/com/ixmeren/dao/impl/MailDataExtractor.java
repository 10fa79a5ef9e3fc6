/*
 * Turns the rows of the notice-mail query into MailData beans, one per row, for the reader
 * notices. Every column, dates included, is read as a string and copied unchanged. If a column
 * label is missing from the query, getString throws SQLException, so the query must select all
 * fifteen labels used here.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

//通知邮件（图书情报）的查询结果的提取类
class MailDataExtractor implements ResultSetExtractor<List<MailData>> {

    //把结果集的每一行映射为MailData并返回集合
    @Override
    public List<MailData> extractData(final ResultSet rs) throws SQLException, DataAccessException {
        // A result with no rows gives an empty list, never null.
        final List<MailData> list = new ArrayList<MailData>();
        while (rs.next()) {
            final MailData md = new MailData();
            md.setCertId(rs.getString("cert_id"));
            md.setName(rs.getString("name"));
            md.setEmail(rs.getString("email"));
            md.setTypeCode(rs.getString("type_code"));
            md.setPropNo(rs.getString("prop_no"));
            md.setBarCode(rs.getString("bar_code"));
            md.setGetDate(rs.getString("get_date"));
            md.setServerDate(rs.getString("server_date"));
            md.setTitle(rs.getString("title"));
            md.setAuthor(rs.getString("author"));
            md.setCallNo(rs.getString("call_no"));
            md.setMarcRecNo(rs.getString("marc_rec_no"));
            // The label "local_name" is copied into setLocaName and "redr_bar_code" into
            // setReaderBarCode, so renaming a query column must be matched here.
            md.setLocaName(rs.getString("local_name"));
            md.setReaderBarCode(rs.getString("redr_bar_code"));
            md.setRemark(rs.getString("remark"));
            list.add(md);
        }
        return list;
    }
}
