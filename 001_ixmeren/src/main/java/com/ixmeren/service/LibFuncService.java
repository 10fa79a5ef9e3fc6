/*
 * Declares an end-date calculation that fails with ParseException on unparsable input, two
 * no-argument operations, and a query that returns rows as maps.
 */
package com.ixmeren.service;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

public interface LibFuncService {

	String getEndDate(String date, String loanDays) throws ParseException;
    
    void purgeRecyclebin();

    void analyzeSchema();
    
    List<Map<String,Object>> getSysParam();
    
}
