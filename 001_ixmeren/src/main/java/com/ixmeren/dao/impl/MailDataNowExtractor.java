/*
 * Turns the rows of the immediate-send query into MailData beans with a subject, content and up to
 * three attachment slots. It fills only those fields and leaves the reader and loan fields unset.
 * Each row's twelve labels must be present in the query, or getString throws SQLException.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.bean.MailData;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

//即时发送邮件（主题、内容与附件）的查询结果的提取类
class MailDataNowExtractor implements ResultSetExtractor<List<MailData>> {

    //把结果集的每一行映射为MailData并返回集合
    @Override
    public List<MailData> extractData(final ResultSet rs) throws SQLException, DataAccessException {
        // No rows give an empty list.
        final List<MailData> list = new ArrayList<MailData>();
        while (rs.next()) {
            final MailData md = new MailData();
            md.setName(rs.getString("name"));
            md.setTitle(rs.getString("title"));
            md.setRemark(rs.getString("remark"));
            // The three attachment slots are fixed at type, name and file columns numbered 1 to 3;
            // a fourth attachment has no column to come from.
            md.setAttachmentType1(rs.getString("att_type1"));
            md.setAttachmentName1(rs.getString("att_name1"));
            md.setAttachmentFile1(rs.getString("att_file1"));
            md.setAttachmentType2(rs.getString("att_type2"));
            md.setAttachmentName2(rs.getString("att_name2"));
            md.setAttachmentFile2(rs.getString("att_file2"));
            md.setAttachmentType3(rs.getString("att_type3"));
            md.setAttachmentName3(rs.getString("att_name3"));
            md.setAttachmentFile3(rs.getString("att_file3"));
            list.add(md);
        }
        return list;
    }
}
