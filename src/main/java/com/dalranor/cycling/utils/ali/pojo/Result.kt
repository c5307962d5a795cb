/*
 * Holds the payment response together with its sign and sign_type.
 */
package com.dalranor.cycling.utils.ali.pojo

data class Result(
        val alipay_trade_app_pay_response: AlipayTradeAppPayResponse,
        val sign: String,
        val sign_type: String
)
