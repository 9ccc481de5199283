/*
 * Click handler that opens the in-app web screen on the shop address. It sends the same URL, TYPE
 * and TIITLE extras as the help link and launches from the fragment's host activity.
 */
package app.account.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenmelin.simplebox.ui.activity.WebActivity;

public class ShopLinkListener implements View.OnClickListener {

    public final HomeFragment homeFragment;

    public ShopLinkListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }


    @Override
    public void onClick(View v) {
        Intent intent=new Intent(homeFragment.getActivity(), WebActivity.class);
        Bundle bundle=new Bundle();
        bundle.putString("URL", "http://shop.example/");
        bundle.putInt("TYPE",0);
        bundle.putString("TIITLE",null);
        intent.putExtras(bundle);
        // The launch is skipped when the fragment has no activity at click time.
        if (homeFragment.getActivity() != null) {
            homeFragment.getActivity().startActivity(intent);
        }
    }
}
