/*
 * Feeds a sticky-header ListView of countries, grouped into letter sections. Each Country's
 * English or Chinese section field is chosen by the app locale. The constructor and setItems copy
 * the list, then compute section start rows and then their labels, since the labels are read from
 * those rows. Header ids, header text, fast-scroll sections and letter lookup all read these two
 * arrays or the same locale-selected field. Locale codes other than en, zh_cn and zh_hant match no
 * case: no sections are found, and headers get id 0 and null text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.cyvaza.android.live.account.view.ChooseCountryItemView;
import com.cyvaza.android.live.center.view.TeachingDirectionSectionView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
    private Context context;
    private List<Country> items;
    /**
     * Locale code read once in the constructor; setItems recomputes sections with this same value.
     */
    private String language;
    /**
     * Start row of each section in ascending order, parallel to sections.
     */
    private int[] sectionPositions;
    private String[] sections;

    public CountryAdapter(Context context, List<Country> items) {
        this.context = context;
        // Copies into a fresh list, so later changes to the caller's list don't reach the adapter;
        // a null list gives an empty adapter.
        this.items = new ArrayList<>();
        if (items != null) {
            this.items.addAll(items);
        }
        language = AppHelper.getLocaleCode();
        // Positions must be computed first, because computeSections sizes and fills its array from
        // them.
        sectionPositions = computeSectionPositions();
        sections = computeSections();
    }

    /**
     * Linear search over the section labels, returning the start row of the first match or -1;
     * letter must not be null, since equals is called on it.
     */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < sections.length; i++) {
            if (letter.equals(sections[i])) {
                return sectionPositions[i];
            }
        }
        return -1;
    }

    /**
     * An empty list gives no sections. Row 0 always opens a section. A later row opens one only when its
     * letter is non-empty and differs from the last letter seen, so rows with empty letters join
     * the current section. Example: letters A, A, "", B give {0, 3}.
     */
    private int[] computeSectionPositions() {
        List<Integer> positions = new ArrayList<>();
        if (items.isEmpty()) {
            return new int[0];
        }
        String lastLetter = null;
        switch (language) {
            case "en":
                lastLetter = items.get(0).sectionEn;
                positions.add(0);
                for (int i = 1; i < items.size(); i++) {
                    String letter = items.get(i).sectionEn;
                    if (!TextUtils.isEmpty(letter) && !letter.equals(lastLetter)) {
                        positions.add(i);
                        lastLetter = letter;
                    }
                }
                break;
            case "zh_cn":
            case "zh_hant":
                lastLetter = items.get(0).sectionZh;
                Logger.log("lastLetter:" + lastLetter);
                positions.add(0);
                for (int i = 1; i < items.size(); i++) {
                    String letter = items.get(i).sectionZh;
                    Logger.log("letter:" + letter);
                    if (!TextUtils.isEmpty(letter) && !letter.equals(lastLetter)) {
                        positions.add(i);
                        lastLetter = letter;
                    }
                }
                break;
        }
        // Unboxes the positions into an int array for the index lookups below.
        int[] positionsInArray = new int[positions.size()];
        for (int i = 0; i < positions.size(); i++) {
            positionsInArray[i] = positions.get(i);
        }
        return positionsInArray;
    }

    /**
     * Each label is the locale field of its section's first row; example: positions {0, 3} over
     * letters A, A, "", B give {A, B}.
     */
    private String[] computeSections() {
        String[] sections = new String[sectionPositions.length];
        switch (language) {
            case "en":
                for (int i = 0; i < sectionPositions.length; i++) {
                    sections[i] = items.get(sectionPositions[i]).sectionEn;
                }
                break;
            case "zh_cn":
            case "zh_hant":
                for (int i = 0; i < sectionPositions.length; i++) {
                    sections[i] = items.get(sectionPositions[i]).sectionZh;
                }
                break;
        }
        return sections;
    }

    @Override
    public long getHeaderId(int position) {
        // A one-character section gives its char code, a longer one the sum of its char codes, and
        // an empty or null one 0; example: "A" gives 65, "AB" gives 65 + 66 = 131. Rows with equal
        // section text share an id, so the sticky list puts them under one header.
        long headerId = 0;
        switch (language) {
            case "en":
                String section = items.get(position).sectionEn;
                if (!TextUtils.isEmpty(section)) {
                    if (section.length() > 1) {
                        for (char c : section.toCharArray()) {
                            headerId += (int) c;
                        }
                    } else {
                        headerId = (int) section.charAt(0);
                    }
                }
                break;
            case "zh_cn":
            case "zh_hant":
                section = items.get(position).sectionZh;
                if (!TextUtils.isEmpty(section)) {
                    if (section.length() > 1) {
                        for (char c : section.toCharArray()) {
                            headerId += (int) c;
                        }
                    } else {
                        headerId = (int) section.charAt(0);
                    }
                }
                break;
        }
        return headerId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView, which must be a TeachingDirectionSectionView from an earlier call.
        TeachingDirectionSectionView headerView = null;
        if (convertView == null) {
            headerView = new TeachingDirectionSectionView(context);
        } else {
            headerView = (TeachingDirectionSectionView) convertView;
        }
        String section = null;
        Country teachingDirection = items.get(position);
        switch (language) {
            case "en":
                section = teachingDirection.sectionEn;
                break;
            case "zh_cn":
            case "zh_hant":
                section = teachingDirection.sectionZh;
                break;
        }
        headerView.mTvSection.setText(section);
        return headerView;
    }

    public void setItems(List<Country> items) {
        // A null list is ignored and leaves rows and sections unchanged; otherwise both arrays are
        // rebuilt before notifyDataSetChanged, so the redraw uses fresh sections.
        if (this.items != null && items != null) {
            this.items.clear();
            this.items.addAll(items);
            sectionPositions = computeSectionPositions();
            sections = computeSections();
            notifyDataSetChanged();
        }
    }

    public Country getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids do not follow an item across setItems.
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indices are clamped to the first or last section; example: with positions
        // {0, 3}, index 5 becomes 1 and gives row 3, and index -1 gives row 0.
        if (sectionIndex >= sectionPositions.length) {
            sectionIndex = sectionPositions.length - 1;
        } else if (sectionIndex < 0) {
            sectionIndex = 0;
        }
        return sectionPositions[sectionIndex];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section starting after position and returns the one before it; rows past
        // the last start belong to the last section. Example: with positions {0, 3}, row 2 gives 0
        // and row 5 gives 1.
        for (int i = 0; i < sectionPositions.length; i++) {
            if (position < sectionPositions[i]) {
                return i - 1;
            }
        }
        return sectionPositions.length - 1;
    }

    @Override
    public Object[] getSections() {
        // Returns the internal array itself, not a copy.
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView, which must be a ChooseCountryItemView.
        View convertedView = null;
        if (convertView == null) {
            convertedView = new ChooseCountryItemView(context);
        } else {
            convertedView = convertView;
        }
        ChooseCountryItemView itemView = (ChooseCountryItemView) convertedView;
        Country country = items.get(position);

        itemView.mTvCountry.setText(country.getLocaleLanguageName());
        // The area code is shown with a leading plus; for example 1 becomes +1.
        itemView.mTvCode.setText("+" + String.valueOf(country.areanumber));


        // INVISIBLE rather than GONE keeps the code's space, so the row layout stays the same with
        // or without it.
        if (country.isShowCode) {
            itemView.mTvCode.setVisibility(View.VISIBLE);
        } else {
            itemView.mTvCode.setVisibility(View.INVISIBLE);
        }
        return convertedView;
    }
}
