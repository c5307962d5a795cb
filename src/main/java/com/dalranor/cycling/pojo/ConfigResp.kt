/*
 * Wraps a Config result together with a response code and a loosely typed message.
 */
package com.dalranor.cycling.pojo

data class ConfigResp(var code: Int, var message: Any, var result: Config)
