// Stand-in for XUpdate's IUpdateParser (turns the check response body into an UpdateEntity).
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {

    /** May return null for "no update". */
    UpdateEntity parseJson(String json) throws Exception;
}
