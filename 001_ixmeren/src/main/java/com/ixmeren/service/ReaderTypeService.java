package com.ixmeren.service;

import java.util.List;
import java.util.Map;

/**
 * Declares a call that lists all rows as maps and a getDate call that returns a String.
 */
public interface ReaderTypeService {

    abstract List<Map<String,Object>> getAll();

    abstract String getDate();

}
