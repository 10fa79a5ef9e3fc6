package com.ixmeren.service;

import com.ixmeren.bean.SysClsInfo;

import java.util.List;

/**
 * Declares one call that returns a list of SysClsInfo records.
 */
public interface SysClsInfoService {

    List<SysClsInfo> getSysClsInfo();
}
