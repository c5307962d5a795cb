/*
 * Three independent checks around the goods screen and the pieces it rests on. The screen lists
 * two goods from the server and opens a link when one is tapped. Teleport sends a query parameter
 * holding reserved characters intact. A Provider feeding RecyclerViewBindAdapter reports each
 * notifyChanged as a separate refresh.
 */
package com.dalranor.cycling.module.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.dalranor.cycling.AppTest;
import com.dalranor.cycling.R;
import com.dalranor.cycling.databinding.ShopActivityBinding;
import com.dalranor.cycling.utils.Accessor;
import com.dalranor.net.Teleport;
import com.dalranor.ui.Provider;
import com.dalranor.ui.RecyclerViewBindAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Response;

public class ShopActivityTest extends AppTest {

    /** 配件 (MineFrag starts this screen): the server's goods are listed; a tap opens the goods link. */
    @Test
    public void listsServerGoodsAndOpensLink() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, intent).setup().get();
        // The screen is data-bound, so its binding is recovered from the content view's first
        // child to reach the RecyclerView.
        ShopActivityBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) shop.findViewById(android.R.id.content)).getChildAt(0));
        RecyclerView list = binding.recyclerView;
        // Goods arrive from the server asynchronously; the wait ends once two rows are laid out.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("精选配件", shop.getSupportActionBar().getTitle());
        assertEquals("骑行头盔", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());

        list.getChildAt(0).performClick();
        // The started view intent is read from the application's shadow, and only its action and
        // path are checked.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("/help.html", link.getData().getPath());
    }

    /** A GET parameter reaches the server whole, even with &, = or # in its value. */
    @Test
    public void getParameterArrivesWhole() {
        Response response = new Teleport().withUrl(Accessor.apiUrl + "AdAction!getTaobaoGoods")
                .withParam("keyword", "a&b=c#d").sendGet().blockingFirst();
        response.close();
        // The body is closed unread, and the parameter is taken from the request as sent, decoded,
        // so it matches only if &, = and # were escaped rather than splitting or truncating the
        // query.
        assertEquals("a&b=c#d", response.request().url().queryParameter("keyword"));
    }

    /** Two changes in one go (an add, then a remove) refresh the bound list twice. */
    @Test
    public void twoChangesInARowRefreshTheListTwice() {
        // Every position maps to the shop_item layout; the items are plain strings, since no row
        // is ever bound here.
        Provider provider = new Provider() {
            @Override
            public int getViewType(int position, Object item) {
                return R.layout.shop_item;
            }
        };
        RecyclerViewBindAdapter adapter = new RecyclerViewBindAdapter(RuntimeEnvironment.getApplication());
        adapter.setProvider(provider);
        // A one-element array lets the anonymous observer count, because a captured local must be
        // effectively final.
        int[] refreshes = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshes[0]++;
            }
        });
        provider.items.add("helmet");
        provider.notifyChanged();
        provider.items.remove(0);
        provider.notifyChanged();
        // Two onChanged calls show the second notifyChanged was not merged into the first.
        assertEquals(2, refreshes[0]);
    }
}
