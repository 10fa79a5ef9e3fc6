/*
 * Spring service that returns the SysClsInfo list from the injected DAO. On any exception it logs
 * a one-line message plus the full stack trace and returns null instead of rethrowing. The message
 * texts and the second logger's name are encoded literals that toChars and then decode restore
 * while the class loads.
 */
package com.ixmeren.service.impl;

import com.ixmeren.bean.SysClsInfo;
import com.ixmeren.dao.SysClsInfoDao;
import com.ixmeren.service.SysClsInfoService;

import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Service;

@Service("sysClsInfoService")
public class SysClsInfoServiceImpl implements SysClsInfoService {
    
    private static Log log = LogFactory.getLog(SysClsInfoServiceImpl.class);
    
    /**
     * Separate logger that receives the exception with its stack trace, while log gets only a
     * one-line message; its name is restored by the same two helpers used for strings.
     */
    private static Log exceptionLog = LogFactory.getLog(decode(toChars("<\0314C\0000\017wC\0126\004)R\033:\017")));  // ixmeren.exception

    @Resource(name = "sysClsInfoDao")
    private SysClsInfoDao sysClsInfoDao;
    
    @Override
    public List<SysClsInfo> getSysClsInfo() {
        try {
            return sysClsInfoDao.getSysClsInfo();
        } catch (Exception e) {
            log.error(strings[1] + e.getLocalizedMessage());
            exceptionLog.error(strings[0], e);
            // Callers receive null rather than an empty list when the DAO call fails, so they must
            // check for it.
            return null;
        }
    }
    
    /**
     * Decoded message texts.
     */
    private static final String strings[] = new String[2];
    static {
    	strings[0] = decode(toChars("厃忶剟籝蠚奤资"));  // 取得分类表失败
    	strings[1] = decode(toChars("厃忶剟籝蠚奤资\uff43"));  // 取得分类表失败：
    }

    // First step of restoring an encoded literal: a one-char text is masked with a fixed key.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        // Only one-char texts get this extra mask, so longer literals go straight to the rolling
        // key in decode.
        if (chars.length < 2) {
            chars[0] ^= 0x72;
        }
        return chars;
    }

    // Second step: every char is XORed with a five-value rolling key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key depends on the position modulo 5, so index 7 uses the case-2 key and the
            // pattern repeats every five chars.
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 89;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
}
