/*
 * Ties the doll details screen together. It declares a presenter base bound to the API and view
 * types, a view callback that receives the details, and a Retrofit GET endpoint that fetches one
 * doll's info by id.
 */
package com.talrera.module.dolls.dollsdetails;

import com.talrera.bean.BaseEntity;
import com.talrera.module.base.BasePresenter;
import com.talrera.module.base.BaseView;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DollsDetailsContract {

	public abstract class DollsDetailsBasePresenter
			extends BasePresenter<DollsDetailsContract.DollsDetailsApi, DollsDetailsContract.DollsDetailsView> {

	}

	public interface DollsDetailsView extends BaseView {
		void showDollsDetails(DollsDetailsEntity detailsEntity);
	}

	public interface DollsDetailsApi {
		@GET("roomController/dollinfo")
		Call<BaseEntity<DollsDetailsEntity>> getDollInfo(@Query("dollid") String id);
	}
}
