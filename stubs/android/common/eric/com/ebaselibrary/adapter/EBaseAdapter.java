// Stand-in for the maker's ebaselibrary (not served): only the members the app calls.
package common.eric.com.ebaselibrary.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * A row per bean of the list: each "from" property, read through its getter, is bound to the "to"
 * view of the same index: the ViewBinder first, else text into a TextView, a resource id into an ImageView.
 */
public class EBaseAdapter extends BaseAdapter {
    public interface ViewBinder {
        boolean setViewValue(View view, Object data, String textRepresentation);
    }

    private final Context context;
    private List<?> mData;
    private final int resource;
    private final String[] from;
    private final int[] to;
    private ViewBinder viewBinder;

    public EBaseAdapter(Context context, List<?> data, int resource, String[] from, int[] to) {
        this.context = context;
        this.mData = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void setmData(List<?> data) {
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : View.inflate(context, resource, null);
        Object bean = mData.get(position);
        for (int i = 0; i < from.length; i++) {
            View view = row.findViewById(to[i]);
            Object data = property(bean, from[i]);
            String text = data == null ? "" : data.toString();
            if (viewBinder != null && viewBinder.setViewValue(view, data, text)) {
                continue;
            }
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            } else if (view instanceof ImageView && data instanceof Integer) {
                ((ImageView) view).setImageResource((Integer) data);
            }
        }
        return row;
    }

    private static Object property(Object bean, String name) {
        try {
            return bean.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(bean);
        } catch (Exception e) {
            throw new IllegalArgumentException("no getter for " + name, e);
        }
    }
}
