/*
 * A Result that also carries a payload of any type in detail.
 */
package com.dalranor.cycling.pojo

class ComResp<T>(var detail:T) : Result(){

}
