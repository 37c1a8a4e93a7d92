/*
 * Adapter for an Android adapter view that pairs each typeface with the name at the same index.
 * Every call to getView inflates a new font_style_select row whose text shows that name drawn in
 * that typeface.
 */
package evtalio.mahadevstatus.best.top.latest.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import evtalio.mahadevstatus.best.top.latest.R;

public class FontAdapter extends BaseAdapter {

    Context context;
    ArrayList<Typeface> typefaces;
    ArrayList<String> names;
    private LayoutInflater inflater;
    /**
     * Holds the row text view built most recently; each getView call overwrites it.
     */
    TextView fontText;

    public FontAdapter(Context context , ArrayList<Typeface> typefaces,ArrayList<String> names) {
        this.context = context;
        this.typefaces = typefaces;
        this.names = names;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from typefaces, so names needs at least as many entries.
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        return typefaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi;

        vi = inflater.inflate(R.layout.font_style_select, null);
        fontText = (TextView) vi.findViewById(R.id.font_style);
        fontText.setText(names.get(position));
        fontText.setTypeface(typefaces.get(position));
        System.gc();
        return vi;


    }

}
