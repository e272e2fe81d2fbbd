/*
 * Fetches the Camparino content from the web service and turns the JSON reply into five pages of
 * list rows: info, speakeasy, topmixologist, guest bartending and the hundred-years event.
 * getAllData sends a GET request tagged with the Camparino tag string. saveData acts only on
 * replies carrying that same tag; it builds each page from ListViewCellUtility row maps and posts
 * the finished list toward the main thread inside an EventUpdateUi. The three static detail
 * builders produce the expandable rows under each event and share one layout, varying only in the
 * calendar description string and the share event type. The single instance is obtained through
 * getInstance.
 */
package com.dravelia.draveliaExperience.manager;

import android.content.Context;
import android.os.Looper;

import com.dravelia.draveliaExperience.DraveliaExpo;
import com.dravelia.draveliaExperience.Enums;
import com.dravelia.draveliaExperience.R;
import com.dravelia.draveliaExperience.Utility;
import com.dravelia.draveliaExperience.base.communication.WSCallback;
import com.dravelia.draveliaExperience.base.communication.WSCommunication;
import com.dravelia.draveliaExperience.base.event.EventPostHandler;
import com.dravelia.draveliaExperience.base.event.EventUpdateUi;
import com.dravelia.draveliaExperience.base.manager.ws.BaseWSManager;
import com.dravelia.draveliaExperience.base.parse.JsonParser;
import com.dravelia.draveliaExperience.drawer.ListViewCellUtility;
import com.dravelia.draveliaExperience.drawer.ListViewFragment;
import com.google.gson.internal.LinkedTreeMap;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Singleton manager for the Camparino section; it holds no state of its own beyond the shared
 * instance and the context kept by BaseWSManager.
 */
public class CamparinoWSManager extends BaseWSManager {

	private static final String TAG = "CamparinoWSManager";

	/** The singleton instance. */
	private static volatile CamparinoWSManager instance = null;

	/**
	 * Private so that instances come only from getInstance; it also stores itself in the static
	 * field, which getInstance then assigns again with the same object.
	 */
	private CamparinoWSManager(Context context) {
		super(context);
		// initialize the instance with itself
		instance = this;
	}

	/**
	 * Returns the singleton instance.
	 */
	public static CamparinoWSManager getInstance() {

		// Double-checked locking: the volatile field lets the unsynchronized first read see a
		// fully built instance, and the second check inside the lock stops two threads that both
		// saw null from each creating a manager.
		if (instance == null) {
			synchronized (CamparinoWSManager.class) {
				if (instance == null) {
					instance = new CamparinoWSManager(DraveliaExpo.getAppContext());
				}
			}
		}
		return instance;
	}

	/**
	 * Builds query parameters s=CAMPARINO and L set to the device language in upper case, so an
	 * Italian locale sends L=IT; requestFromWs is passed through unchanged to the base class.
	 */
	public void getAllData(boolean requestFromWs) {

		RequestParams requestParams = new RequestParams();
		requestParams.add("s", "CAMPARINO");
		requestParams.add("L", Locale.getDefault().getLanguage().toUpperCase());

		Context context = DraveliaExpo.getAppContext();

		// The Camparino tag string passed last is the value saveData compares against, so changing
		// one without the other means replies are never turned into pages.
		super.getDataWithServiceUrl(context, requestFromWs, context.getString(R.string.ws_defaultUrlBase),
				context.getString(R.string.api), requestParams, null, WSCommunication.HttpMethods.httpGet, true,
				context.getString(R.string.ws_manager_tag_camparino));
	}

	@Override
	public void saveData(Object data, String tag, WSCommunication.ResponseType response) {

		// Any other tag is ignored without a callback, and a null tag throws NullPointerException
		// here because equals is called on it.
		if (tag.equals(context.getString(R.string.ws_manager_tag_camparino))) {

			// The casts below require the parsed tree to consist of maps, ArrayLists, Doubles for
			// numbers and Booleans; a key with a different type throws ClassCastException, and a
			// missing key gives null.
			String result = (String) data;
			Map dataParsed = (Map) JsonParser.getInstance().getResultBean(result, Object.class);

			// Pages are appended in a fixed order (info, speakeasy, topmix, guest, hundred years),
			// and the receiver gets them in that order.
			ArrayList dataPage = new ArrayList();

			// popolo la parte di informazioni
			ArrayList<HashMap<String, Object>> listInfoRow = new ArrayList<HashMap<String, Object>>();
			// The header row uses the venue image, text, coordinates and address; the two
			// decorations are passed as full resource names from getResourceName, not as numeric
			// ids, and the unused slots get empty strings.
			listInfoRow.add(ListViewCellUtility.generateHeaderMapRow((String) dataParsed.get("Image"),
					(String) dataParsed.get("Content"),
					DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_sx),
					DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx),
					(Double) dataParsed.get("Latitude"), (Double) dataParsed.get("Longitude"), "",
					(String) dataParsed.get("Address"), "", ""));
			// Each history entry adds a separator with its title, an image row only when Image is
			// non-null and non-empty, and a text row; for two entries where only one has an image,
			// the page has 1 header plus 5 rows.
			ArrayList<LinkedTreeMap> itemsHistory = (ArrayList<LinkedTreeMap>) dataParsed.get("History");
			if (itemsHistory.size() > 0) {
				for (int i = 0; i < itemsHistory.size(); i++) {
					LinkedTreeMap item = itemsHistory.get(i);
					listInfoRow.add(ListViewCellUtility.generateSeparatorRow((String) item.get("Title")));
					String img = (String) item.get("Image");
					if (img != null && !img.equals(""))
						listInfoRow.add(ListViewCellUtility.generateSimpleImageRow(img));
					listInfoRow.add(ListViewCellUtility.generateSimpleTextRow((String) item.get("Content"), false));
				}
			}
			dataPage.add(ListViewCellUtility.generatePage(ListViewFragment.class, listInfoRow, DraveliaExpo
					.getAppContext().getResources().getString(R.string.Title_Camaprino_Info)));

			// popolo la parte di speakeasy
			ArrayList<HashMap<String, Object>> listSpeakeasyRow = new ArrayList<HashMap<String, Object>>();
			// Speakeasy is a single object holding Image, Content and an Items list; the Events
			// separator is added only when Items is non-empty, so an empty section shows just its
			// header row.
			LinkedTreeMap speakeasy = (LinkedTreeMap) dataParsed.get("Speakeasy");
			listSpeakeasyRow.add(ListViewCellUtility.generateHeaderContentRow((String) speakeasy.get("Image"),
					(String) speakeasy.get("Content")));
			ArrayList<LinkedTreeMap> speakeasyItems = (ArrayList<LinkedTreeMap>) speakeasy.get("Items");
			if (speakeasyItems.size() > 0) {
				listSpeakeasyRow.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext()
						.getResources().getString(R.string.Title_Events)));
				for (int i = 0; i < speakeasyItems.size(); i++) {
					LinkedTreeMap item = speakeasyItems.get(i);
					// Closed is unboxed by the ternary below, so every item must carry it or a
					// NullPointerException follows; it only selects between the two icon names.
					Boolean closed = (Boolean) item.get("Closed");
					String date = Utility.getDayAndMonthFromDate((String) item.get("StartDate"));
					String hours = Utility.getHoursFromDate((String) item.get("StartDate"),
							(String) item.get("EndDate"));
					HashMap<String, Object> headerEvent = ListViewCellUtility.generateItemEventRow(
							(closed ? "icona_eventi_chiusi" : "icona_eventi"), date, (String) item.get("Title"),
							(String) item.get("Bartender"), hours);

					// Detail rows are attached to the event row through addDetailRow, so each
					// event row carries its own detail list; the event row is appended to the page
					// only after all its details are added.
					ArrayList<HashMap> detailEvent = getSpeakeasyDetail(item, dataParsed);
					for (int j = 0; j < detailEvent.size(); j++) {
						HashMap detailEventRow = detailEvent.get(j);
						ListViewCellUtility.addDetailRow(detailEventRow, headerEvent);
					}

					listSpeakeasyRow.add(headerEvent);
				}
			}
			dataPage.add(ListViewCellUtility.generatePage(ListViewFragment.class, listSpeakeasyRow,
					context.getString(R.string.Title_Camaprino_Speakeasy)));

			// popolo la parte di topmixologist
			ArrayList<HashMap<String, Object>> listTopMixRow = new ArrayList<HashMap<String, Object>>();
			// Same layout as the speakeasy page, except that the event subtitle comes from
			// Abstract instead of Bartender and Closed is unboxed inline.
			LinkedTreeMap topMix = (LinkedTreeMap) dataParsed.get("Topmixologist");
			listTopMixRow.add(ListViewCellUtility.generateHeaderContentRow((String) topMix.get("Image"),
					(String) topMix.get("Content")));
			ArrayList<LinkedTreeMap> topMixItems = (ArrayList<LinkedTreeMap>) topMix.get("Items");
			if (topMixItems.size() > 0) {
				listTopMixRow.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext().getResources()
						.getString(R.string.Title_Events)));
				for (int i = 0; i < topMixItems.size(); i++) {
					LinkedTreeMap item = topMixItems.get(i);
					String date = Utility.getDayAndMonthFromDate((String) item.get("StartDate"));
					String hours = Utility.getHoursFromDate((String) item.get("StartDate"), (String) item.get("EndDate"));
					HashMap<String, Object> headerEvent = ListViewCellUtility.generateItemEventRow(
							((Boolean) item.get("Closed") ? "icona_eventi_chiusi" : "icona_eventi"), date,
							(String) item.get("Title"), (String) item.get("Abstract"), hours);

					ArrayList<HashMap> detailEvent = getTopmixDetail(item, dataParsed);
					for (int j = 0; j < detailEvent.size(); j++) {
						HashMap detailEventRow = detailEvent.get(j);
						ListViewCellUtility.addDetailRow(detailEventRow, headerEvent);
					}

					listTopMixRow.add(headerEvent);
				}
			}
			dataPage.add(ListViewCellUtility.generatePage(ListViewFragment.class, listTopMixRow,
					context.getString(R.string.Title_Camaprino_Topmix)));

			// popolo la parte di guest bartending
			ArrayList<HashMap<String, Object>> listGuestRow = new ArrayList<HashMap<String, Object>>();
			// Same layout again, but the event subtitle is an empty string, and the detail rows
			// come from getGuestBartendingDetail.
			LinkedTreeMap guestBartending = (LinkedTreeMap) dataParsed.get("GuestBartending");
			listGuestRow.add(ListViewCellUtility.generateHeaderContentRow((String) guestBartending.get("Image"),
					(String) guestBartending.get("Content")));
			ArrayList<LinkedTreeMap> guestItems = (ArrayList<LinkedTreeMap>) guestBartending.get("Items");
			if (guestItems.size() > 0) {
				listGuestRow.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext().getResources()
						.getString(R.string.Title_Events)));
				for (int i = 0; i < guestItems.size(); i++) {
					LinkedTreeMap item = guestItems.get(i);
					Boolean closed = (Boolean) item.get("Closed");
					String date = Utility.getDayAndMonthFromDate((String) item.get("StartDate"));
					String hours = Utility.getHoursFromDate((String) item.get("StartDate"), (String) item.get("EndDate"));
					HashMap<String, Object> headerEvent = ListViewCellUtility.generateItemEventRow(
							(closed ? "icona_eventi_chiusi" : "icona_eventi"), date, (String) item.get("Title"), "",
							hours);

					ArrayList<HashMap> detailEvent = getGuestBartendingDetail(item, dataParsed);
					for (int j = 0; j < detailEvent.size(); j++) {
						HashMap detailEventRow = detailEvent.get(j);
						ListViewCellUtility.addDetailRow(detailEventRow, headerEvent);
					}

					listGuestRow.add(headerEvent);
				}
			}
			dataPage.add(ListViewCellUtility.generatePage(ListViewFragment.class, listGuestRow, DraveliaExpo
					.getAppContext().getResources().getString(R.string.Title_Guest_Bartending)));

			// popolo la parte di evento 100 anni
			ArrayList<HashMap<String, Object>> listHundredRow = new ArrayList<HashMap<String, Object>>();
			// OneHundredYears is a single event object, not a list, so this page has one full
			// header row, followed by gallery rows only when the event is closed.
			LinkedTreeMap itemsHundredYears = (LinkedTreeMap) dataParsed.get("OneHundredYears");
			String date = Utility.getDayAndMonthFromDate((String) itemsHundredYears.get("StartDate"));
			String hours = Utility.getHoursFromDate((String) itemsHundredYears.get("StartDate"),
					(String) itemsHundredYears.get("EndDate"));
			Boolean closed = (Boolean) itemsHundredYears.get("Closed");
			// Coordinates, venue title and address come from the top-level reply, not from the
			// event; when closed, the content and hours are blanked and the date slot shows the
			// Title_Event_Close text. The trailing nulls mean this event gets no calendar or share
			// data, unlike the events built by the detail methods.
			listHundredRow.add(ListViewCellUtility.generateHeaderCompleteRow((String) itemsHundredYears.get("Image"),
					(closed ? "" : (String) itemsHundredYears.get("Content")),
					(String) itemsHundredYears.get("Title"),
					DraveliaExpo.getAppContext().getResources()
							.getResourceName((closed ? R.drawable.ricciolo_evento_chiuso : R.drawable.ricciolo_evento_aperto)),
					DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx),
					(Double) dataParsed.get("Latitude"), (Double) dataParsed.get("Longitude"),
					(closed ? DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Event_Close) : date),
					(String) dataParsed.get("Title"), (String) dataParsed.get("Address"),
					(closed ? "" : hours), false, false, null, null));
			if (closed) {
				// Each ClosedGallery entry adds one limited row from its Image field; the list
				// must be present whenever Closed is true.
				ArrayList<LinkedTreeMap> gallery = (ArrayList<LinkedTreeMap>) itemsHundredYears.get("ClosedGallery");
				for (LinkedTreeMap value : gallery)
					listHundredRow.add(ListViewCellUtility.generateLimitedRow((String) value.get("Image")));
			}
			dataPage.add(ListViewCellUtility.generatePage(ListViewFragment.class, listHundredRow, DraveliaExpo
					.getAppContext().getResources().getString(R.string.Title_Hundred_Info)));

			// The callback carries the tag, a success flag, the five pages and this manager's
			// class, so a receiver can tell which request and manager produced it.
			WSCallback callBack = new WSCallback();
			callBack.setTag(tag);
			callBack.setOk(true);
			callBack.setData(dataPage);
			callBack.setManagerClass(this.getClass());
			// The event is handed to a poster created on the main Looper, which ties delivery to
			// the UI thread whichever thread runs saveData.
			EventPostHandler mainPoster = new EventPostHandler(Looper.getMainLooper());
			mainPoster.post(new EventUpdateUi(callBack));
		}
	}

	/**
	 * Builds the detail rows for one speakeasy event from the event item and the top-level reply:
	 * always a full header row, then either the closed gallery or, for an open event with Enabled
	 * true, a how-to-participate separator and a challenge row.
	 */
	public static ArrayList<HashMap> getSpeakeasyDetail(LinkedTreeMap eventItem, Map dataParsed) {

		Boolean closed = (Boolean) eventItem.get("Closed");
		String date = Utility.getDayAndMonthFromDate((String) eventItem.get("StartDate"));
		String hours = Utility.getHoursFromDate((String) eventItem.get("StartDate"),
				(String) eventItem.get("EndDate"));

		ArrayList<HashMap> listHashmapDetail = new ArrayList<HashMap>();

		HashMap<String, String> addEventoData = null;
		HashMap<String, String> shareEventoData = null;

		// Calendar and share data are built only for open events; for closed ones both stay null
		// and the header row receives nulls.
		if (!closed) {

			Context ctx = DraveliaExpo.getAppContext();

			String eventDescription = ctx.getString(R.string.add_event_description_speakeasy);

			addEventoData = Utility.createAddEventData((String) eventItem.get("Title"), eventDescription,
					(String) dataParsed.get("Address"), (String) eventItem.get("StartDate"),
					(String) eventItem.get("EndDate"));

			// The share path is share_api followed by s=CAMPARINO, l with the upper-case language,
			// c with the item's ContentId as text, and f with the speakeasy event type, for
			// example share_api + "?s=CAMPARINO&l=IT&c=<id>&f=<type>".
			String shareEventPath = ctx.getString(R.string.share_api) + "?s=CAMPARINO" + "&l="
					+ Locale.getDefault().getLanguage().toUpperCase() + "&c=" + eventItem.get("ContentId") + "&f="
					+ Enums.EventType.EVENT_TYPE_SPEAKEASY.toString();

			shareEventoData = Utility.createShareEventData(shareEventPath, ctx.getString(R.string.share_event_text),
					(String) eventItem.get("Title"), (String) dataParsed.get("Address"),
					(String) eventItem.get("StartDate"), ctx.getString(R.string.share_event_button));

		}

		// For a closed event the content is blanked, the closed decoration is used, the date slot
		// shows the Title_Event_Close text and the hours are empty; open events show date, hours,
		// content and the open decoration.
		listHashmapDetail.add(ListViewCellUtility.generateHeaderCompleteRow((String) eventItem.get("Image"),
				(closed ? "" : (String) eventItem.get("Content")), (String) eventItem.get("Title"),
				DraveliaExpo.getAppContext().getResources()
						.getResourceName((closed ? R.drawable.ricciolo_evento_chiuso : R.drawable.ricciolo_evento_aperto)),
				DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx),
				(Double) dataParsed.get("Latitude"), (Double) dataParsed.get("Longitude"),
				(closed ? DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Event_Close) : date),
				(String) dataParsed.get("Title"), (String) dataParsed.get("Address"), (closed ? "" : hours), false,
				false, addEventoData, shareEventoData));

		if (closed) {
			ArrayList<LinkedTreeMap> gallery = (ArrayList<LinkedTreeMap>) eventItem.get("ClosedGallery");
			for (LinkedTreeMap value : gallery)
				listHashmapDetail.add(ListViewCellUtility.generateLimitedRow((String) value.get("Image")));
		} else {

			// Enabled is read only for open events and is unboxed here, so an open event without
			// it throws NullPointerException; when it is false, the header row is the only detail.
			if ((Boolean) eventItem.get("Enabled")) {

				listHashmapDetail.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext()
						.getResources().getString(R.string.Title_Come_partecipare)));

				// The two fixed names are drawable names for the challenge row's side decorations;
				// the remaining arguments are the item's Challange fields, whose key spelling must
				// match the reply.
				listHashmapDetail.add(ListViewCellUtility.generateChallangeRow((String) eventItem
						.get("ChallangeImage"), "riga_conte_sx", "riga_conte_dx",
						(String) eventItem.get("ChallangeSecretImage"), (String) eventItem
								.get("ChallangeContent"), (String) eventItem.get("ChallangeTitle"),
						(String) eventItem.get("ChallangeHint"), (String) eventItem.get("ChallangeSubtitle")));

			}

		}

		// The list always holds at least the header: an open enabled event yields 3 rows, an open
		// disabled one 1 row, and a closed event with three gallery images 4 rows.
		return listHashmapDetail;
	}

	/**
	 * Builds topmixologist event details exactly like getSpeakeasyDetail, using the topmix
	 * calendar description and the EVENT_TYPE_TOPMIX share type.
	 */
	public static ArrayList<HashMap> getTopmixDetail(LinkedTreeMap eventItem, Map dataParsed) {

		String date = Utility.getDayAndMonthFromDate((String) eventItem.get("StartDate"));
		String hours = Utility.getHoursFromDate((String) eventItem.get("StartDate"), (String) eventItem.get("EndDate"));
		Boolean closed = (Boolean) eventItem.get("Closed");
		ArrayList<HashMap> listHashmapDetail = new ArrayList<HashMap>();

		HashMap<String, String> addEventoData = null;
		HashMap<String, String> shareEventoData = null;

		if (!closed) {

			Context ctx = DraveliaExpo.getAppContext();

			String eventDescription = ctx.getString(R.string.add_event_description_topmix);

			addEventoData = Utility.createAddEventData((String) eventItem.get("Title"), eventDescription,
					(String) dataParsed.get("Address"), (String) eventItem.get("StartDate"),
					(String) eventItem.get("EndDate"));

			// Same share path form as the speakeasy builder; only the f value differs, so shared
			// links can be told apart by event kind.
			String shareEventPath = ctx.getString(R.string.share_api) + "?s=CAMPARINO" + "&l="
					+ Locale.getDefault().getLanguage().toUpperCase() + "&c=" + eventItem.get("ContentId") + "&f="
					+ Enums.EventType.EVENT_TYPE_TOPMIX.toString();

			shareEventoData = Utility.createShareEventData(shareEventPath, ctx.getString(R.string.share_event_text),
					(String) eventItem.get("Title"), (String) dataParsed.get("Address"),
					(String) eventItem.get("StartDate"), ctx.getString(R.string.share_event_button));

		}

		// Header built with the same closed and open rules as the other detail builders.
		listHashmapDetail.add(ListViewCellUtility.generateHeaderCompleteRow((String) eventItem.get("Image"),
				(closed ? "" : (String) eventItem.get("Content")), (String) eventItem.get("Title"),
				DraveliaExpo.getAppContext().getResources()
						.getResourceName((closed ? R.drawable.ricciolo_evento_chiuso : R.drawable.ricciolo_evento_aperto)),
				DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx),
				(Double) dataParsed.get("Latitude"), (Double) dataParsed.get("Longitude"),
				(closed ? DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Event_Close) : date),
				(String) dataParsed.get("Title"), (String) dataParsed.get("Address"), (closed ? "" : hours), false,
				false, addEventoData, shareEventoData));

		if (closed) {
			ArrayList<LinkedTreeMap> gallery = (ArrayList<LinkedTreeMap>) eventItem.get("ClosedGallery");
			for (LinkedTreeMap value : gallery)
				listHashmapDetail.add(ListViewCellUtility.generateLimitedRow((String) value.get("Image")));
		} else {

			// As in the speakeasy builder, the challenge part appears only for open events whose
			// Enabled flag is true.
			if ((Boolean) eventItem.get("Enabled")) {

				listHashmapDetail.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext()
						.getResources().getString(R.string.Title_Come_partecipare)));

				listHashmapDetail.add(ListViewCellUtility.generateChallangeRow((String) eventItem
						.get("ChallangeImage"), "riga_conte_sx", "riga_conte_dx",
						(String) eventItem.get("ChallangeSecretImage"), (String) eventItem
								.get("ChallangeContent"), (String) eventItem.get("ChallangeTitle"),
						(String) eventItem.get("ChallangeHint"), (String) eventItem.get("ChallangeSubtitle")));

			}

		}

		return listHashmapDetail;
	}

	/**
	 * Builds guest bartending event details in the same layout, using the guest calendar
	 * description and the EVENT_TYPE_GUEST share type.
	 */
	public static ArrayList<HashMap> getGuestBartendingDetail(LinkedTreeMap eventItem, Map dataParsed) {

		Boolean closed = (Boolean) eventItem.get("Closed");
		String date = Utility.getDayAndMonthFromDate((String) eventItem.get("StartDate"));
		String hours = Utility.getHoursFromDate((String) eventItem.get("StartDate"),
				(String) eventItem.get("EndDate"));

		ArrayList<HashMap> listHashmapDetail = new ArrayList<HashMap>();

		HashMap<String, String> addEventoData = null;
		HashMap<String, String> shareEventoData = null;

		// Calendar and share data again exist only for open events.
		if (!closed) {

			Context ctx = DraveliaExpo.getAppContext();

			String eventDescription = ctx.getString(R.string.add_event_description_guest);

			addEventoData = Utility.createAddEventData((String) eventItem.get("Title"), eventDescription,
					(String) dataParsed.get("Address"), (String) eventItem.get("StartDate"),
					(String) eventItem.get("EndDate"));

			// The f parameter carries the guest event type; the rest of the share path matches the
			// other builders.
			String shareEventPath = ctx.getString(R.string.share_api) + "?s=CAMPARINO" + "&l="
					+ Locale.getDefault().getLanguage().toUpperCase() + "&c=" + eventItem.get("ContentId") + "&f="
					+ Enums.EventType.EVENT_TYPE_GUEST.toString();

			shareEventoData = Utility.createShareEventData(shareEventPath, ctx.getString(R.string.share_event_text),
					(String) eventItem.get("Title"), (String) dataParsed.get("Address"),
					(String) eventItem.get("StartDate"), ctx.getString(R.string.share_event_button));

		}

		listHashmapDetail.add(ListViewCellUtility.generateHeaderCompleteRow((String) eventItem.get("Image"),
				(closed ? "" : (String) eventItem.get("Content")), (String) eventItem.get("Title"),
				DraveliaExpo.getAppContext().getResources()
						.getResourceName((closed ? R.drawable.ricciolo_evento_chiuso : R.drawable.ricciolo_evento_aperto)),
				DraveliaExpo.getAppContext().getResources().getResourceName(R.drawable.ricciolo_locali_dx),
				(Double) dataParsed.get("Latitude"), (Double) dataParsed.get("Longitude"),
				(closed ? DraveliaExpo.getAppContext().getResources().getString(R.string.Title_Event_Close) : date),
				(String) dataParsed.get("Title"), (String) dataParsed.get("Address"), (closed ? "" : hours), false,
				false, addEventoData, shareEventoData));

		// Closed events show only gallery images after the header; this requires ClosedGallery to
		// be present, as the loop would throw on a null list.
		if (closed) {
			ArrayList<LinkedTreeMap> gallery = (ArrayList<LinkedTreeMap>) eventItem.get("ClosedGallery");
			for (LinkedTreeMap value : gallery)
				listHashmapDetail.add(ListViewCellUtility.generateLimitedRow((String) value.get("Image")));
		} else {

			// For open events, the participation rows depend on Enabled, with the same unboxing
			// rule as the other builders.
			if ((Boolean) eventItem.get("Enabled")) {

				listHashmapDetail.add(ListViewCellUtility.generateSeparatorRow(DraveliaExpo.getAppContext()
						.getResources().getString(R.string.Title_Come_partecipare)));

				listHashmapDetail.add(ListViewCellUtility.generateChallangeRow((String) eventItem
						.get("ChallangeImage"), "riga_conte_sx", "riga_conte_dx",
						(String) eventItem.get("ChallangeSecretImage"), (String) eventItem
								.get("ChallangeContent"), (String) eventItem.get("ChallangeTitle"),
						(String) eventItem.get("ChallangeHint"), (String) eventItem.get("ChallangeSubtitle")));

			}

		}

		// Returned to saveData, which attaches each row to the event row in list order.
		return listHashmapDetail;

	}
}
