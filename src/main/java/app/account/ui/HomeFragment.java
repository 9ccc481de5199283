/*
 * Inflates the home layout anew on each onCreateView and gives both link listeners this fragment.
 */
package app.account.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelin.simplebox.R;

import app.box.base.BaseFragment;

/**
 * The home tab: the help and shop links, each opened in WebActivity.
 */
public class HomeFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No root view is kept here, unlike the tabs that reuse theirs.
        View view = inflater.inflate(R.layout.home, container, false);
        view.findViewById(R.id.tv_service).setOnClickListener(new ServiceLinkListener(this));
        view.findViewById(R.id.tv_shop).setOnClickListener(new ShopLinkListener(this));
        return view;
    }
}
