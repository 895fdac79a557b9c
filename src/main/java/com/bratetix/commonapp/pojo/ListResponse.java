package com.bratetix.commonapp.pojo;

import java.util.ArrayList;

/**
 * An answer whose data is a list (parsed with a TypeToken of the item type).
 */
public class ListResponse<T> extends ResponseResult {
    public ArrayList<T> data;
}
