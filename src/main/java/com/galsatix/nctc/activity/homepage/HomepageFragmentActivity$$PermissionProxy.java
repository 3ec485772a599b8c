/*
 * Routes MPermissions results for this activity: a grant or denial of request code 2 calls
 * requestSdcardSuccess or requestSdcardFailed on it, other codes are ignored, and no rationale is
 * ever requested.
 */
package com.galsatix.nctc.activity.homepage;

import com.zhy.m.permission.PermissionProxy;

public class HomepageFragmentActivity$$PermissionProxy implements PermissionProxy<HomepageFragmentActivity>
{

	@Override
	public void grant(HomepageFragmentActivity source, int requestCode) {
		switch (requestCode) {
		case 0x00000002:
			source.requestSdcardSuccess();
			break;
		}
	}

	@Override
	public void denied(HomepageFragmentActivity source, int requestCode) {
		switch (requestCode) {
		case 0x00000002:
			source.requestSdcardFailed();
			break;
		}
	}

	@Override
	public void rationale(HomepageFragmentActivity source, int requestCode) {

	}

	@Override
	public boolean needShowRationale(int requestCode) {
		return false;
	}
}
