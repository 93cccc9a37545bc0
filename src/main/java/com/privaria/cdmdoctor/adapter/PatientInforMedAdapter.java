/*
 * Binds a list of Prescription entries to ListView rows. Each row shows the drug name, its size
 * value, and which of three daily time slots are in use. getView inflates the row layout only when
 * no recycled view is passed in, and caches the three TextViews in a Holder stored as the view's
 * tag, so reused rows skip the lookups. The list is kept as passed in and read on every call, so
 * its current contents decide the rows.
 */
package com.privaria.cdmdoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privaria.cdm.android.common.entity.Prescription;
import com.privaria.cdmdoctor.R;

import java.util.List;

public class PatientInforMedAdapter extends BaseAdapter {

    private List<Prescription> list;
    private Context context;

    public PatientInforMedAdapter(List<Prescription> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id only identifies an entry while the list
        // order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.patient_medicine_infor_list_item, null);
            holder = new Holder();
            holder.name = (TextView) convertView.findViewById(R.id.patient_medicine_infor_list_item_name);
            holder.count = (TextView) convertView.findViewById(R.id.patient_medicine_infor_list_item_count);
            holder.time = (TextView) convertView.findViewById(R.id.patient_medicine_infor_list_item_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Prescription entity = list.get(position);

        holder.name.setText(entity.getDrugName());
        // Concatenating with an empty string selects the CharSequence overload of setText rather
        // than the one taking a resource id.
        holder.count.setText(entity.getSize() + "");

        // The text is cleared first because a recycled row still holds the previous entry's slots,
        // and the appends below would add to them.
        holder.time.setText("");

        // A time value of -1 marks an unused slot. For example, slots 1 and 3 set with slot 2 at
        // -1 give "早 晚". Slot 1 at -1 with the others set leaves a leading space: " 中 晚".
        holder.time.append(entity.getTime_1() == -1 ? "" : "早");
        holder.time.append(entity.getTime_2() == -1 ? "" : " 中");
        holder.time.append(entity.getTime_3() == -1 ? "" : " 晚");

        return convertView;
    }

    class Holder {
        TextView name;
        TextView count;
        TextView time;
    }
}
