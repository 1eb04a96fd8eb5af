package com.wk.hemacar.main.tab4;

import java.util.Map;

/**
 * DonorActivity's name for the Alipay result; the parsing lives in pay.PayResult.
 */
public class PayResult extends com.wk.hemacar.pay.PayResult {

    public PayResult(Map<String, String> rawResult) {
        // Only forwards; all parsing is done by pay.PayResult.
        super(rawResult);
    }
}
