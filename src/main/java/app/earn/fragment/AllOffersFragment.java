/*
 * Supplies the item list for the "all offers" tab. OfferTabFragment fetches the reply and hands
 * this class that array, and adapterFor turns each element into an OfferPostModel listed by
 * OfferPostAltAdapter.
 */
package app.earn.fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OfferPostAltAdapter;
import app.models.OfferPostModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The "All Offers" tab of NewsTabActivity: the "all offers" array of the PRODUCTS reply. */
public class AllOffersFragment extends OfferTabFragment {

    public AllOffersFragment() {
        super("all offers");
    }

    @Override
    RecyclerView.Adapter<?> adapterFor(JSONArray array) throws JSONException {
        // Every key is read with getString, so one element that lacks a key throws, and the whole
        // tab gets no adapter. Numeric values are kept as their text.
        List<OfferPostModel> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            OfferPostModel item = new OfferPostModel();
            item.setId(o.getString("id"));
            item.setImage(o.getString("image"));
            item.setName(o.getString("title"));
            item.setDetails(o.getString("description"));
            item.setAppUrl(o.getString("url"));
            // actual_amount goes into offerDetail and offer_amount into amount; swapping these
            // lines swaps what those fields hold.
            item.setOfferDetail(o.getString("actual_amount"));
            item.setAmount(o.getString("offer_amount"));
            items.add(item);
        }
        return new OfferPostAltAdapter(getActivity(), items);
    }
}
