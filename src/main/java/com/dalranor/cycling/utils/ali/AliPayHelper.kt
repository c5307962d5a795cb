/*
 * Runs an Alipay app payment for an order string and, after success, asks the server to confirm
 * the order. pay calls PayTask.payV2 on a new background thread and posts the wrapped result to
 * mHandler, which runs on the thread that created the helper. The handler shows a toast and, for a
 * successful status, reads the merchant order number and passes it to requestQueryOrder. That
 * request is observed on the main thread, where a server code of 0 triggers the VIP tip and a user
 * info refresh.
 */
package com.dalranor.cycling.utils.ali

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.google.gson.reflect.TypeToken
import com.dalranor.cycling.pojo.OrderQueryResult
import com.dalranor.cycling.utils.Accessor
import com.dalranor.cycling.utils.UserInfoRefreshTask
import com.dalranor.net.JsonProcessor
import com.dalranor.net.Teleport

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class AliPayHelper(var activity: Activity) {
    companion object {
        const val requestCode = 2
        /**
         * Message tag that pay sets and handleMessage matches; it lives in the companion, so all
         * instances share it.
         */
        private var payResultWhat = 1
    }

    /**
     * Set only by pay, so reading it before the first pay call throws.
     */
    lateinit var orderInfo: String

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                payResultWhat -> {
                    // The cast holds because only pay sends messages with this tag.
                    val payResult = msg.obj as PayResult
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show()
                        try {
                            // If any step of this chain throws, the catch below ends handling and
                            // no order query is sent.
                            val orderId = payResult.result.alipay_trade_app_pay_response.out_trade_no
                            requestQueryOrder(orderId)
                        } catch (e: Exception) {
                        }

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun requestQueryOrder(orderId: String) {
        val url = Accessor.apiUrl + "PayAction!queryAliOrder"
        // The GET result is parsed into OrderQueryResult, then switched to the main thread so the
        // toast and refresh run on the UI thread.
        Teleport().withUrl(url)
                .withParam("orderId", orderId).sendGet()
                .map(JsonProcessor<OrderQueryResult>(object : TypeToken<OrderQueryResult>() {}.type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<OrderQueryResult> {
                    // Only code 0 gets feedback; other codes and errors end silently.
                    if (it.code == 0) {
                        val tips = String.format("谢谢,已成功为您开通VIP")
                        Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show()
                        UserInfoRefreshTask(activity).refresh()
                    }
                }, Consumer<Throwable> {
                })
    }

    /**
     * @param orderInfo 订单信息
     */
    fun pay(orderInfo: String) {
        this.orderInfo = orderInfo
        // payV2 blocks until the payment flow finishes, so it must run off the main thread.
        val payRunnable = Runnable {
            // 构造PayTask 对象
            val aliPay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = aliPay.payV2(orderInfo, true)
            val payResult = PayResult(result)
            val msg = Message()
            msg.what = payResultWhat
            msg.obj = payResult
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        // Each pay call starts its own thread, so nothing stops two payments running at once.
        payThread.start()
    }
}
