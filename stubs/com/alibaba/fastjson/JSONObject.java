package com.alibaba.fastjson;

/**
 * Stand-in for the JSON library's writer: hands on to org.json.
 */
public class JSONObject {
    public static String toJSONString(Object object) {
        return String.valueOf(org.json.JSONObject.wrap(object));
    }
}
