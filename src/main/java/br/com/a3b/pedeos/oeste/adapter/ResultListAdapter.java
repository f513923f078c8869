/*
 * Array adapter for the places that an address search found; each row is one TextView showing the
 * title on the first line and the vicinity on the second.
 */
package br.com.a3b.pedeos.oeste.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.here.android.mpa.search.DiscoveryResult;

import java.util.List;

/** The places that an address search found: each title over its vicinity. */
public class ResultListAdapter extends ArrayAdapter<DiscoveryResult> {

    public ResultListAdapter(Context context, int resource, List<DiscoveryResult> results) {
        super(context, resource, results);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates the given resource, so the cast holds only if that layout's root
        // is a TextView.
        TextView view = (TextView) super.getView(position, convertView, parent);
        DiscoveryResult result = getItem(position);
        // Vicinity line breaks become commas: "Copacabana<br/>Rio de Janeiro" shows as
        // "Copacabana, Rio de Janeiro", as BuscaTest expects.
        view.setText(result.getTitle() + "\n" + result.getVicinity().replaceAll("<br/>", ", "));
        return view;
    }
}
