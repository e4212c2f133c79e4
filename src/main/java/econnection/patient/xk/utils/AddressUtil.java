/*
 * Returns the first entry of the message_area string array that appears anywhere in the address,
 * checked in array order, or an empty string when none matches; a null address throws.
 */
package econnection.patient.xk.utils;

import android.content.Context;

import econnection.patient.xk.R;

import java.util.Arrays;
import java.util.List;

/*
 * 从地址中解析省份
 */

public class AddressUtil {

    /** 获取地址所在的省 */
    public static String getProvince(Context context, String address){
        String[] provinceArray = context.getResources().getStringArray(R.array.message_area);
        List<String> provinces = Arrays.asList(provinceArray);
        for(int i=0;i<provinces.size();i++){
            if(address.contains(provinces.get(i))){
                return provinces.get(i);
            }
        }
        return "";
    }

}
