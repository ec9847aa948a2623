/*
 * Supplies the "cashbacks" tab. OfferTabFragment fetches the reply and passes that array here, and
 * adapterFor copies each element into a CashbackItem listed by OfferPostAdapter.
 */
package app.earn.fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OfferPostAdapter;
import app.models.CashbackItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The "Cashbacks" tab of NewsTabActivity: the "cashbacks" array of the PRODUCTS reply. */
public class CashbackFragment extends OfferTabFragment {

    public CashbackFragment() {
        super("cashbacks");
    }

    @Override
    RecyclerView.Adapter<?> adapterFor(JSONArray array) throws JSONException {
        // Items keep array order. If any element lacks one of the seven keys, getString throws and
        // no item of this tab is shown.
        List<CashbackItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            CashbackItem item = new CashbackItem();
            item.setId(o.getString("id"));
            item.setImageUrl(o.getString("image"));
            item.setName(o.getString("title"));
            item.setDescription(o.getString("description"));
            item.setAppUrl(o.getString("url"));
            // actual_amount is kept in detailText, apart from offer_amount in amount.
            item.setDetailText(o.getString("actual_amount"));
            item.setAmount(o.getString("offer_amount"));
            items.add(item);
        }
        return new OfferPostAdapter(getActivity(), items);
    }
}
