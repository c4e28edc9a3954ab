package com.talrera.module.coin.buycoin;

/**
 * The recharge presenter under the name the occupy-machine dialog uses.
 */
public class BuyCoinPresenterImpl extends PurchasePresenter {
}
