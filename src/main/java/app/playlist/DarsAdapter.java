package app.playlist;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import r.FileNameHelper;
import runapp4u.androidapp.com.doratarjumaquran.R;

/**
 * Binds DarsItem rows. Each row shows number, title and duration, and shows a delete button only
 * when the title's .mp3 exists in the app's files directory.
 */
public class DarsAdapter extends BaseAdapter {
    public final List<DarsItem> items; // List of items
    public final Context context; // Provided context
    public LayoutInflater inflater;
    public ViewHolder holder;

    @Override
    public View getView(int pos, View view1, ViewGroup viewGroup) {
        // The inflater is taken lazily from the parent. ActionClickListener later builds its
        // dialog from this inflater's context.
        if (inflater == null) {
            inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view1 == null) { //If View is not in memory then make view
            view1 = inflater.inflate(R.layout.item_product_list, viewGroup, false);

            holder = new ViewHolder();

            holder.title = (TextView) view1.findViewById(R.id.tv_name);
            holder.deleteButton = (ImageButton) view1.findViewById(R.id.imageButton);
            holder.durationView = (TextView) view1.findViewById(R.id.dars_duration);
            holder.numberView = (TextView) view1.findViewById(R.id.SrNum);

            view1.setTag(holder);

            // Set only when the row is first inflated. A recycled row keeps the id of the item it
            // was created for.
            holder.numberView.setTag(items.get(pos).id);

        } else { //If View is in memory then return it
            holder = (ViewHolder) view1.getTag();
        }

        // All text is rebound on every call, because recycled views still show the previous item.
        holder.numberView.setText(items.get(pos).number+". "); // showing number
        holder.title.setText(items.get(pos).title); // showing text
        holder.durationView.setText(items.get(pos).duration); // showing duration

        holder.deleteButton.setImageResource(R.drawable.delete); // For delete Button
        String path = String.valueOf(new ContextWrapper(context).getFilesDir());

        // Built from the files directory and the item title, so renaming an item points at a
        // different file.
        File darsFile=new File(FileNameHelper.concat(new StringBuilder().append(path).append("/"), items.get(pos).title, ".mp3"));

        // Delete button only for dars already stored in internal memory
        if (darsFile.exists()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // A fresh listener on every bind, so a recycled button deletes the current row's file.
        holder.deleteButton.setOnClickListener(new ActionClickListener(this, darsFile));
        return view1; // Return View

    }

    @Override
    public int getCount() { //Return Number of items on ListView
        return items.size();
    }

    @Override
    public Object getItem(int i) { //Return corresponding Items of Model
        return items.get(i);
    }

    @Override
    public long getItemId(int i) { //return position of list
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    public static class ViewHolder {
        public TextView title, durationView, numberView;
        public ImageButton deleteButton;
    }

    public DarsAdapter(Context context, List<DarsItem> items) {
        this.context = context;
        this.items = items;
    }
}
