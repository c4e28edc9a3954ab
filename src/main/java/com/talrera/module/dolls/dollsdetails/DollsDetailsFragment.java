/*
 * Lists a doll's detail images. initData reads the doll id from the arguments, attaches an adapter
 * over an empty URL list and asks the presenter to load the details. showDollsDetails then splits
 * the comma-separated image2 string into URLs and appends them to the list.
 */
package com.talrera.module.dolls.dollsdetails;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.talrera.module.base.BaseFragment;
import com.talrera.wawaji.mitv.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DollsDetailsFragment extends BaseFragment<DollsDetailsContract.DollsDetailsApi, DollsDetailsPresenter>
		implements DollsDetailsContract.DollsDetailsView {
	@BindView(R.id.rv_doll_detail)
	RecyclerView rvDollDetail;

	private DollsDetailsAdapter adapter;
	private List<String> imageUrls;
	private String dollId;

	public static final String DOLL_ID = "dollId";

	/**
	 * The id is stored in the arguments bundle under DOLL_ID, where initData reads it back.
	 */
	public static DollsDetailsFragment newInstance(String dollId) {
		Bundle args = new Bundle();
		args.putString(DOLL_ID, dollId);
		DollsDetailsFragment fragment = new DollsDetailsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initData() {
		dollId = getArguments().getString(DOLL_ID);
		imageUrls = new ArrayList<String>();
		rvDollDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
		adapter = new DollsDetailsAdapter(R.layout.item_doll_detail, imageUrls);
		rvDollDetail.setAdapter(adapter);
		mPresenter.loadDollsDetails(dollId);
	}

	@Override
	public void showDollsDetails(DollsDetailsEntity detailsEntity) {

		if (detailsEntity != null) {
			String imgUrl = detailsEntity.image2;
			if (!TextUtils.isEmpty(imgUrl)) {
				// Example: "a.jpg,b.jpg" becomes two rows. split drops trailing empty pieces but
				// keeps inner ones such as those from "a,,b", and the adapter skips those empty
				// pieces.
				String[] urls = imgUrl.split(",");
				adapter.addData(Arrays.asList(urls));
				rvDollDetail.invalidate();
				rvDollDetail.requestLayout();
			}
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_dolls_details;
	}
}
