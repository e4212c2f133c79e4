/*
 * Tests whether the whole phone string matches the regex held by the application instance, falling
 * back to a built-in pattern when that is null; the pattern is recompiled on each call, so a
 * malformed configured regex throws PatternSyntaxException.
 */
package econnection.patient.xk.utils;

import econnection.patient.xk.main.application.SettingApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/** 判断手机号码是否符合规则 */
public class CheckTelephoneUtil {

    public static boolean isChinaPhoneLegal(String tel) throws PatternSyntaxException {
        String phoneReg = SettingApplication.getInstances().getPhoneRegEx();
        if(phoneReg == null){
            phoneReg = "^((13[0-9])|(15[^4])|(18[0-9])|(166)|(17[0-8])|(14[5-9])|(198)|(199))\\d{8}$"; // 默认手机号码正则
        }
        Pattern p = Pattern.compile(phoneReg);
        Matcher m = p.matcher(tel);
        return m.matches();
    }

}
