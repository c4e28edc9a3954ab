package com.talrera.module.inviteqrcode;

/**
 * InviteQRCodePresenter's contract: InviteQrCodeContract's presenter with its two requests.
 */
public interface IInviteQRCodeMVP {

    abstract class Presenter extends InviteQrCodeContract.InvitePresenterBase {
        public abstract void getQRCode(String sessionId, String appName);

        public abstract void getInviteInfo(String sessionId, String appName);
    }
}
