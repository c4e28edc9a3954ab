/*
 * Fetches one doll's details through the API. The payload is passed to the view only on HTTP 200
 * with a non-null body, and every other outcome is dropped here.
 */
package com.talrera.module.dolls.dollsdetails;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BaseCallBack;
import com.talrera.net.NetCallback;

import retrofit2.Call;

public class DollsDetailsPresenter extends DollsDetailsContract.DollsDetailsBasePresenter {
	public void loadDollsDetails(String id) {
		Call<BaseEntity<DollsDetailsEntity>> call = this.mModule.getDollInfo(id);
		call.enqueue(new NetCallback<BaseEntity<DollsDetailsEntity>>(new BaseCallBack<BaseEntity<DollsDetailsEntity>>() {

			@Override
			public void onResult(BaseEntity<DollsDetailsEntity> result, int responseCode) {
				// result.data may still be null at this point, and showDollsDetails checks for
				// that.
				if (responseCode == 200 && result != null) {
					DollsDetailsPresenter.this.mView.showDollsDetails(result.data);
				}

			}
		}));
	}

	@Override
	protected void initRequest() {

	}

}
