/*
 * Test endpoints: index sends an SMTP test mail to a fixed address and returns a result name, and
 * tl joins the request's prefix and suffix into JSON text exposed through getJsonResult. The fixed
 * strings come from STRINGS, which _decode builds at class load.
 */
package com.ixmeren.action;

import com.ixmeren.service.MailService;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 测试
 */
@ParentPackage("view")
public class TestAction extends BaseAction {
    private static final long serialVersionUID = 3694752588621271409L;
    @Resource(name = "mailService")
    private MailService mailService;
    private String prefix;
    private String suffix;
    private String jsonResult;

    public String index() {
        // The boolean result is ignored, so index returns the same result name whether or not the
        // mail went out.
        mailService.sendSmtpTestMail(STRINGS[0]);
        return STRINGS[1];
    }

    @Action(value = "/test/tl", results = { @Result(type = "json") })
    public String tl() {

        Map<String, String> map = new HashMap<String, String>();
        map.put(STRINGS[2], STRINGS[4]);
        // String concatenation turns an unbound prefix or suffix into the text "null".
        map.put(STRINGS[3], prefix + suffix);
        jsonResult = JSONObject.fromObject(map).toString();
        return STRINGS[4];
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    /**
     * The same position-modulo-5 XOR scheme as in ServerAction, with this class's own masks; input
     * comes straight from toCharArray, with no single-character step first.
     */
    private static String _decode(char[] encoding) {
        char[] chars = encoding;
        for (int i = 0; i < chars.length; i++) {
            char mask;
            switch (i % 5) {
            case 0:
                mask = 54;
                break;
            case 1:
                mask = 8;
                break;
            case 2:
                mask = 76;
                break;
            case 3:
                mask = 103;
                break;
            default:
                mask = 72;
                break;
            }
            chars[i] ^= mask;
        }
        return new String(chars).intern();
    }

    private static final String[] STRINGS = { _decode("Bm?\023\010Zg/\006$^g?\023".toCharArray()),  // test@localhost
            _decode("Xg\"\002".toCharArray()),  // none
            _decode("E|-\023=E".toCharArray()),  // status
            _decode("[m?\024)Qm".toCharArray()),  // message
            _decode("E}/\004-E{".toCharArray()) };  // success

}
