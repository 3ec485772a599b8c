package com.galsatix.nctc.activity.homepage;

import com.zhy.m.permission.PermissionProxy;

/**
 * Routes MPermissions results to the fragment. Only request code 0 (ACCESS_FINE_LOCATION) is
 * mapped; results for other codes are ignored.
 */
public class HomepageFragment$$PermissionProxy implements PermissionProxy<HomepageFragment>
{

	@Override
	public void grant(HomepageFragment source, int requestCode) {
		switch (requestCode) {
		case 0x00000000:
			source.requestLocationSuccess();
			break;
		}
	}

	@Override
	public void denied(HomepageFragment source, int requestCode) {
		switch (requestCode) {
		case 0x00000000:
			source.requestLocationFailed();
			break;
		}
	}

	@Override
	public void rationale(HomepageFragment source, int requestCode) {

	}

	@Override
	public boolean needShowRationale(int requestCode) {
		// false means no rationale step is shown for any request code.
		return false;
	}
}
