/*
 * Contract for starting a payment from PayParams, implemented by PayStartUseCase.
 */
package com.q1.sdk.pay.usecase.contract;

import com.q1.sdk.entity.PayParams;

public interface PayInitiator {

    void startPayment(PayParams params);
}
