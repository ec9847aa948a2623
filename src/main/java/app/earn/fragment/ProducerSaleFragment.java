/*
 * Supplies the "producer sale offer" tab. OfferTabFragment fetches the reply and passes that array
 * here, and adapterFor copies each element into an OfferPost listed by OfferPostAdapter2.
 */
package app.earn.fragment;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.OfferPostAdapter2;
import app.models.OfferPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The "Producer Sale Offer" tab of NewsTabActivity: the "producer sale offer" array of the PRODUCTS reply. */
public class ProducerSaleFragment extends OfferTabFragment {

    public ProducerSaleFragment() {
        super("producer sale offer");
    }

    @Override
    RecyclerView.Adapter<?> adapterFor(JSONArray array) throws JSONException {
        // Items keep array order. If any element lacks one of the seven keys, getString throws and
        // no item of this tab is shown.
        List<OfferPost> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            OfferPost item = new OfferPost();
            item.setId(o.getString("id"));
            item.setImage(o.getString("image"));
            item.setName(o.getString("title"));
            item.setDetails(o.getString("description"));
            item.setAppUrl(o.getString("url"));
            // actual_amount is kept in originalAmount, apart from offer_amount in amount.
            item.setOriginalAmount(o.getString("actual_amount"));
            item.setAmount(o.getString("offer_amount"));
            items.add(item);
        }
        return new OfferPostAdapter2(getActivity(), items);
    }
}
