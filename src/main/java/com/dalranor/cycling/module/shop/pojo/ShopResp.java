/*
 * Response type that extends Result and adds a list of Goods in the result field.
 */
package com.dalranor.cycling.module.shop.pojo;

import com.dalranor.cycling.pojo.Result;

import java.util.List;

public class ShopResp extends Result {


    public List<Goods> result;
}
