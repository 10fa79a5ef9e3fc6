/*
 * Builds one queue entry per row of the per-reader summary of pending mail, passing the values to
 * the MsgQueueBean constructor by position.
 */
package com.ixmeren.dao.impl;

import com.ixmeren.msg.util.MsgQueueBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

//待发邮件按读者汇总后的查询结果的提取类
class MsgQueueExtractor implements ResultSetExtractor<List<MsgQueueBean>> {

    //把结果集的每一行映射为队列元素并返回集合
    @Override
    public List<MsgQueueBean> extractData(final ResultSet rs) throws SQLException, DataAccessException {
        final List<MsgQueueBean> list = new ArrayList<MsgQueueBean>();
        while (rs.next()) {
            // send_level is read with getInt, so a SQL NULL becomes 0. The argument order must
            // match the constructor's parameter order, because all but the first are strings and a
            // swap would still compile.
            list.add(new MsgQueueBean(rs.getInt("send_level"), rs.getString("cert_id"), rs.getString("name"),
                    rs.getString("redr_bar_code"), rs.getString("email"), rs.getString("type_code"),
                    rs.getString("get_date")));
        }
        return list;
    }
}
