/*
 * Runs the ride-request screen: a map that follows the device position, an address search, a route
 * with a fare estimate, and the assembly of the ride order. The first position fix after the map
 * engine starts recenters the map and reverse-geocodes its center into the origin fields and the
 * lt/lg strings. Searching and tapping a result fetches place details into latGeo/lngGeo and into
 * either the origin or the destination fields. Several steps only raise a flag (vai, geoMap,
 * geoMapRuim) that the next position update acts on, so centering and failure messages arrive one
 * fix later. The avancar button's label drives the order flow: destination search, then route
 * drawing plus the Matrix fare task, then montarPedido handed to PedidoService.
 */
package br.com.a3b.pedeos.oeste;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import br.com.a3b.pedeos.oeste.adapter.ResultListAdapter;
import br.com.a3b.pedeos.oeste.controller.PedidoService;
import br.com.a3b.pedeos.oeste.controller.UnidadesService;
import br.com.a3b.pedeos.oeste.model.Corrida;
import br.com.a3b.pedeos.oeste.model.CorridaRQ;
import br.com.a3b.pedeos.oeste.model.Endereco;
import br.com.a3b.pedeos.oeste.model.Pagamento;
import br.com.a3b.pedeos.oeste.model.SituacaoCorrida;
import br.com.a3b.pedeos.oeste.model.TipoCorrida;
import br.com.a3b.pedeos.oeste.model.TipoPagamento;
import br.com.a3b.pedeos.oeste.model.Unidade;
import br.com.a3b.pedeos.oeste.utils.ClientSingleton;
import br.com.a3b.pedeos.oeste.utils.Util;

import com.bugsnag.android.BeforeNotify;
import com.bugsnag.android.Bugsnag;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapFragment;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.routing.RouteManager;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.search.Address;
import com.here.android.mpa.search.DiscoveryResult;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.PlaceLink;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;
import com.here.android.mpa.search.SearchRequest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * As a ListActivity, search results are shown through setListAdapter, and a tapped row arrives in
 * onListItemClick.
 */
public class Mapa extends ListActivity {

    /**
     * Written by the search listener and read by onListItemClick by row position, so both must
     * refer to the same result page; being static, it is shared by every instance of this screen.
     */
    public static List<DiscoveryResult> s_ResultList;
    /**
     * Within this class it starts false, and montarPedido only ever sets it to true, for a
     * scheduled ride.
     */
    public static Boolean programada = false;
    static final int TIME_DIALOG_ID = 999;
    static final int DATE_DIALOG_ID = 999;
    /**
     * Read once when the map engine initializes; null or non-numeric values make that step fall
     * back to ltlocal/lglocal. This class never assigns them.
     */
    public static String latitudeGoogle, longitudeGoogle;
    /**
     * destino and eu hold the destination and origin coordinates last used for the route markers.
     */
    public GeoCoordinate destino;
    public GeoCoordinate eu;
    CheckBox mala, animal, cadeirante, desc10, desc20, desc30;
    RadioGroup grupo1;
    private Button ok_ende, avancar, btnChangeDate, btnChangeTime, data, hora;
    private EditText loc, editComplemento;
    private ListView listView;
    /**
     * Rebuilt for each search page that has a place in it; onListItemClick clears it after a tap.
     */
    ResultListAdapter listAdapter;
    RadioButton pgcartao, pgdinheiro, pgvoucher;
    private TextView txtvalor, enDest, partida, pedidos, atuais, btnSair, shareThis, end;
    private LinearLayout endereco, enderecoDest, GeoCode, BuscarEnd, pensador, fimpedido;
    private View Sair, menu;
    /**
     * Origin coordinate as text from DecimalFormat in the default locale, so it may use a comma as
     * decimal separator; every numeric use replaces commas with dots first. Example: -22.9101174
     * formats as -22,910117 in a Portuguese locale and is parsed back as -22.910117.
     */
    public String lt, lg;
    private MapFragment m_mapFragment;
    private Map m_map;
    /**
     * m_map_marker_ps marks the route origin and m_map_marker_dest its destination, as placed by
     * the route listener; m_map_marker is the last unit marker added.
     */
    private MapMarker m_map_marker, m_map_marker_dest, m_map_marker_ps;
    /**
     * Every unit marker added by incluirPonto, so that limparPontosMapa can remove them all.
     */
    private List<MapMarker> m_map_markers_unidades = new ArrayList<MapMarker>();
    /**
     * Last position fix; until the first fix arrives, these initial values are what posicionamento
     * and the map-init fallback center on.
     */
    private double ltlocal = -22.910117;
    private double lglocal = -43.179467;
    /**
     * Flags shared by the listeners: saio and taai mark the menu as shown; vai asks the next fix
     * to recenter and reverse-geocode; geoMap means a searched place waits to be centered;
     * geoMapRuim means a lookup failed and is reported on the next fix; endDestino and
     * cliqueOrigem choose whether place details fill the destination or the origin; possoFechar is
     * true while no order is in progress.
     */
    boolean saio = false, taai = false, vai = true, geoMap = false,
            geoMapRuim = false, endDestino = false, possoFechar = true,
            cliqueOrigem = false;
    /**
     * Date and time chosen in the pickers, starting at the current moment; month is zero-based, as
     * in Calendar.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private Activity activity;
    /**
     * Static, so the route outlives a single instance of the screen; Direcao and the order reset
     * remove it from the map.
     */
    private static MapRoute mapRoute;
    private DatePicker dpResult;
    private TimePicker timePicker1;
    /**
     * latGeo/lngGeo hold the coordinate of the last chosen place as text; the other five receive
     * fare preferences in the Matrix task.
     */
    private String latGeo = null, lngGeo = null,
            v_minimo, v_minuto, inicial, bandeira1, bandeira2;
    private JsonParser parser = new JsonParser();
    /**
     * Set once destination search starts; while it is true, a finished reverse lookup still
     * updates the origin fields but leaves the origin label and the advance button alone.
     */
    private boolean geo = false;
    /**
     * Lower and upper fare estimate texts, computed by the Matrix task and shown together in
     * txtvalor.
     */
    public String valorFinalB1, valorFinalB2;
    final Context contexto = this;
    /**
     * Holds back when the screen was opened with the VOLTAR extra set to back; the back key then
     * goes to the tracking list.
     */
    public String voltar = "";
    /**
     * Origin address parts, filled by the reverse lookup or by place details when the origin is
     * picked by search; empty parts become the not-found text, and an empty number becomes 0.
     */
    public String txtOrigem = null, txtMunicipio = null, txtBairro = null,
            txtLabel = null, txtNumero = null;
    public String txtDestino = null, txtMunicipioDest = null, txtBairroDest = null,
            txtLabelDest = null, txtNumeroDest = null;
    /**
     * Title and vicinity of the tapped search result, later shown as the destination label.
     */
    public String query = null;
    /**
     * qPagamento is the label of the checked payment option, kept from the previous call when none
     * is checked.
     */
    private String qPagamento, observacao, complemento;
    /**
     * The positioning manager holds this listener only through a WeakReference, so this field is
     * what keeps it alive while positioning runs.
     */
    public PositioningManager.OnPositionChangedListener mapPositionHandler = new PositioningManager.OnPositionChangedListener() {
        @Override
        public void onPositionUpdated(PositioningManager.LocationMethod locationMethod,
                                      GeoPosition geoPosition,
                                      boolean b) {
            // Runs on every fix, so the position indicator stays visible once any fix has arrived.
            m_map.getPositionIndicator().setVisible(true);

            // vai is true at start and after an order reset. The first fix recenters on the device
            // and then starts a reverse lookup of that center, so the center must be set before
            // RevGeocode reads it. The button stays hidden until a lookup succeeds.
            if (vai) {
                GeoCoordinate centro = new GeoCoordinate(geoPosition.getCoordinate());
                m_map.setCenter(centro, Map.Animation.NONE);
                end.setText("Atualizando a localização ...");
                end.setVisibility(View.VISIBLE);
                endereco.setVisibility(View.VISIBLE);
                geo = false;
                try {
                    // Asynchronous; its result fills the origin and lt/lg later. A request that
                    // throws here is reported through geoMapRuim further down in this same update.
                    RevGeocode();
                } catch (Exception e) {
                    geoMapRuim = true;
                }
                avancar.setVisibility(View.GONE);
                avancar.setText("Vamos para onde?");
                vai = false;
            }

            // Recorded on every fix, for posicionamento and for recentering after a failed lookup.
            ltlocal = geoPosition.getCoordinate().getLatitude();
            lglocal = geoPosition.getCoordinate().getLongitude();

            // Centraliza no endereço escolhido na busca
            if (geoMap) {
                // latGeo and lngGeo were set by the place-details listener, which raised geoMap;
                // centering waits for this fix.
                GeoCoordinate cord = new GeoCoordinate(Double.parseDouble(latGeo), Double.parseDouble(lngGeo), 0);
                m_map.setCenter(cord, Map.Animation.NONE);
                // When the searched place is the origin, the map center, just set to that place,
                // becomes lt/lg and replaces the reverse-looked-up origin. geo is cleared so later
                // reverse lookups show the origin label again.
                if (cliqueOrigem) {
                    geo = false;
                    DecimalFormat df = new DecimalFormat("0.######");
                    lt = df.format(m_map.getCenter().getLatitude());
                    lg = df.format(m_map.getCenter().getLongitude());
                    cliqueOrigem = false;
                }
                geoMap = false;
                pensador.setVisibility(View.GONE);
            }

            // Reports a failed reverse lookup or place search, recenters on the device, hides the
            // button and the origin text, and turns the partida prompt into an instruction to type
            // the address.
            if (geoMapRuim) {
                Toast.makeText(activity.getBaseContext(), getString(R.string.falha),
                        Toast.LENGTH_SHORT).show();
                m_map.setCenter(geoPosition.getCoordinate(),
                        Map.Animation.NONE);
                geoMapRuim = false;
                avancar.setVisibility(View.GONE);
                end.setVisibility(View.GONE);
                endereco.setVisibility(View.VISIBLE);
                // Only these two exact label texts are rewritten; the destination case also hides
                // the thinking indicator and empties the search field.
                if (partida.getText().toString().equals("Local de destino")) {
                    pensador.setVisibility(View.GONE);
                    partida.setText("Escreva o endereço de destino");
                    loc.setText("");
                } else if (partida.getText().toString().equals("Local de partida")) {
                    partida.setText("Escreva o endereço de partida");
                }
            }
        }

        @Override
        public void onPositionFixChanged(PositioningManager.LocationMethod locationMethod,
                                         PositioningManager.LocationStatus locationStatus) {
        }
    };
    /**
     * Define a requestListener de mapa para ser chamado pelo roteamento
     **/
    private RouteManager.Listener routeManagerListener = new RouteManager.Listener() {

        // Runs when the route calculation started by Direcao ends; on an error or a null route
        // nothing on screen changes.
        @Override
        public void onCalculateRouteFinished(RouteManager.Error
                                                     routingError, List<RouteResult> routeResult) {
            // Se o roteamento foi realizado com sucesso, o caminho será mostrado no mapa
            if (routingError == RouteManager.Error.NONE
                    && routeResult.get(0).getRoute() != null) {
                // Stored in the static field so the next Direcao call or an order reset can remove
                // it.
                mapRoute = new MapRoute(routeResult.get(0).getRoute());
                // Mostra a rota no mapa
                m_map.addMapObject(mapRoute);

                // Centraliza a visualização do mapa na rota calculada através da função zoomTo
                GeoBoundingBox gbb = routeResult.get(0).getRoute()
                        .getBoundingBox();
                m_map.zoomTo(gbb, Map.Animation.NONE, -1F);
                Image imagem2 = new Image();
                try {
                    imagem2.setImageResource(R.drawable.pindestino);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Image imagemps = new Image();
                try {
                    imagemps.setImageResource(R.drawable.pin_origem);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // lt/lg may carry comma decimals from DecimalFormat, hence the replacement; they
                // and latGeo/lngGeo must hold numbers by now or parsing throws.
                eu = new GeoCoordinate(Double.parseDouble(lt.replaceAll(",", ".")),
                        Double.parseDouble(lg.replaceAll(",", ".")));

                m_map_marker_ps = new MapMarker(eu, imagemps);
                m_map.addMapObject(m_map_marker_ps);

                destino = new GeoCoordinate(Double.parseDouble(latGeo),
                        Double.parseDouble(lngGeo));

                // Each successful route adds fresh origin and destination markers and overwrites
                // these fields; the order reset removes the ones they reference.
                m_map_marker_dest = new MapMarker(destino, imagem2);
                m_map.addMapObject(m_map_marker_dest);

                pensador.setVisibility(View.GONE);
                avancar.setVisibility(View.VISIBLE);
                // The click handler relabels the button to Chamar right after starting the
                // calculation, so when the result arrives after that the final order panel is
                // revealed.
                if (avancar.getText().toString().equals("Chamar")) {
                    fimpedido.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onProgress(int i) {
        }
    };
    private ResultListener<Place> m_placeResultListener = new ResultListener<Place>() {
        @Override
        public void onCompleted(Place place, ErrorCode errorCode) {
            if (errorCode == ErrorCode.NONE) {

                // The coordinate comes from its text form only: the text is split at commas and
                // each of the first two parts at ': ', and the value after that separator becomes
                // latGeo and lngGeo.
                String c = place.getLocation().getCoordinate().toString();
                String[] splitArray = c.split(",");
                String[] splitLat = splitArray[0].split(": ");
                String[] splitLng = splitArray[1].split(": ");

                try {
                    latGeo = splitLat[1];
                    lngGeo = splitLng[1];
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // geoMap makes the next position update center the map on latGeo/lngGeo.
                geoMap = true;

                // cliqueOrigem is set when the origin box was tapped. Empty street, city or
                // district become the not-found text, an empty number becomes 0, and <br/> markers
                // in the label turn into spaces.
                if (cliqueOrigem) {
                    try {
                        txtOrigem = place.getLocation().getAddress().getStreet();
                        if (txtOrigem.equals("")) {
                            txtOrigem = getString(R.string.naoencontrado);
                        }
                        txtMunicipio = place.getLocation().getAddress().getCity();
                        if (txtMunicipio.equals("")) {
                            txtMunicipio = getString(R.string.naoencontrado);
                        }
                        txtBairro = place.getLocation().getAddress().getDistrict();
                        if (txtBairro.equals("")) {
                            txtBairro = getString(R.string.naoencontrado);
                        }
                        txtNumero = place.getLocation().getAddress().getHouseNumber();
                        if (txtNumero.equals("")) {
                            txtNumero = "0";
                        }
                        txtLabel = place.getLocation().getAddress().getText();
                        txtLabel = txtLabel.replaceAll("<br/>", " ");
                        if (txtLabel.equals("")) {
                            txtLabel = getString(R.string.naoencontrado);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), getString(R.string.falha),
                                Toast.LENGTH_SHORT).show();
                    }

                    // Shown even when reading the address threw, in which case txtLabel keeps its
                    // earlier value.
                    end.setText(txtLabel);
                }

                // For the destination, an empty city, district or label also raises geoMapRuim, so
                // the next fix reports failure and resets the prompt even though the coordinate
                // was kept.
                if (endDestino) {
                    try {
                        txtDestino = place.getLocation().getAddress().getStreet();
                        if (txtDestino.equals("")) {
                            txtDestino = getString(R.string.naoencontrado);
                        }
                        txtMunicipioDest = place.getLocation().getAddress().getCity();
                        if (txtMunicipioDest.equals("")) {
                            txtMunicipioDest = getString(R.string.naoencontrado);
                            geoMapRuim = true;
                        }
                        txtBairroDest = place.getLocation().getAddress().getDistrict();
                        if (txtBairroDest.equals("")) {
                            txtBairroDest = getString(R.string.naoencontrado);
                            geoMapRuim = true;
                        }
                        txtNumeroDest = place.getLocation().getAddress().getHouseNumber();
                        if (txtNumeroDest.equals("")) {
                            txtNumeroDest = "0";
                        }
                        txtLabelDest = place.getLocation().getAddress().getText();
                        txtLabelDest = txtLabelDest.replaceAll("<br/>", " ");
                        if (txtLabelDest.equals("")) {
                            txtLabelDest = getString(R.string.naoencontrado);
                            geoMapRuim = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), getString(R.string.falha),
                                Toast.LENGTH_SHORT).show();
                        geoMapRuim = true;

                    }
                }

            } else {
                // A failed lookup is reported on the next position update, as a failed reverse
                // lookup is.
                geoMapRuim = true;
            }
            // The indicator is shown only for a found place: the geoMap branch of the next
            // position update hides it.
            if (geoMap) {
                pensador.setVisibility(View.VISIBLE);
            }
            // The destination label comes from the tapped result's title and vicinity, not from
            // the place details; the button reappears so the flow can go on.
            if (endDestino) {
                avancar.setVisibility(View.VISIBLE);
                enDest.setText(query.replaceAll("<br/>", " "));
            }
        }
    };
    /**
     * DatePickerDialog listener
     **/
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // Keeps the picked date and checks whether it lies after today: a later day in the current
        // month and year, any later month, or any later year shows it together with the time;
        // otherwise both buttons go back to the today/now texts that montarPedido treats as an
        // immediate ride.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;

            // Define o valor selecionado no campo do dia
            dpResult.init(year, month, day, null);
            Calendar calendario = Calendar.getInstance();
            final int diamen = calendario.get(Calendar.DAY_OF_MONTH);
            final int mlsmen = calendario.get(Calendar.MONTH);
            final int anomen = calendario.get(Calendar.YEAR);
            if ((day > diamen && month == mlsmen && year == anomen) ||
                    month > mlsmen || year > anomen) {
                // Calendar months are zero-based, hence month + 1. The trailing space is expected
                // by montarPedido, which splits the year off at it.
                btnChangeDate.setText(day + "/" + (month + 1)
                        + "/" + year + " ");
                btnChangeTime.setText(pad(hour) + ":" + pad(minute));
            } else {
                btnChangeDate.setText(R.string.hj);
                btnChangeTime.setText(R.string.agora);
            }
        }
    };
    /**
     * TimePickerDialog listener
     **/
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        // The time counts as future when its hour, or its minute within the current hour, is later
        // than now, or when the chosen date is later than today; the second branch shows both
        // texts for any later day, month or year on its own. Otherwise the buttons go back to
        // today/now.
        public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            // Define o valor selecionado no campo do horário
            timePicker1.setCurrentHour(hour);
            timePicker1.setCurrentMinute(minute);
            Calendar calendario = Calendar.getInstance();
            final int horaMen = calendario.get(Calendar.HOUR_OF_DAY);
            final int minMen = calendario.get(Calendar.MINUTE);
            final int diamen = calendario.get(Calendar.DAY_OF_MONTH);
            final int mlsmen = calendario.get(Calendar.MONTH);
            final int anomen = calendario.get(Calendar.YEAR);
            if (hour > horaMen || (hour == horaMen && minute > minMen) ||
                    (day > diamen && month == mlsmen && year == anomen)
                    || (day == diamen && month > mlsmen && year == anomen)
                    || (day == diamen && month == mlsmen && year > anomen)) {
                // pad keeps two digits, so 9:05 shows as 09:05, the HH:mm form that montarPedido
                // completes with :00.
                btnChangeTime.setText(pad(hour) + ":"
                        + pad(minute));
                btnChangeDate.setText(day + "/" + (month + 1)
                        + "/" + year + " ");
            } else if (day > diamen || month > mlsmen || year > anomen) {
                btnChangeTime.setText(pad(hour) + ":"
                        + pad(minute));
                btnChangeDate.setText(day + "/" + (month + 1)
                        + "/" + year + " ");
            } else {
                btnChangeDate.setText(R.string.hj);
                btnChangeTime.setText(R.string.agora);
            }
        }
    };
    /**
     * Fills the result list from a text search. The adapter covers the whole page but is set only
     * if some item is a PLACE, and it is rebuilt identically for each such item. The searching
     * indicator is hidden whatever the outcome.
     */
    private ResultListener<DiscoveryResultPage> discoveryResultPageListener = new ResultListener<DiscoveryResultPage>() {
        @Override
        public void onCompleted(DiscoveryResultPage discoveryResultPage,
                                ErrorCode errorCode) {
            if (errorCode == ErrorCode.NONE) {

                // Stored statically for onListItemClick, which indexes it by row position.
                s_ResultList = discoveryResultPage.getItems();
                for (DiscoveryResult i : s_ResultList) {
                    if (i.getResultType() == DiscoveryResult.ResultType.PLACE) {
                        listAdapter = new ResultListAdapter(Mapa.this,
                                android.R.layout.simple_list_item_1, s_ResultList);
                        setListAdapter(listAdapter);
                    }
                }
            }
            BuscarEnd.setVisibility(View.GONE);
        }
    };

    /**
     * Tratamento dos botoes do menu android
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Power, home and call keys are reported as handled here, with no further action.
        if (keyCode == KeyEvent.KEYCODE_POWER) {
            return true;
        }
        // Back undoes the innermost state first: the open menu, then a return to the tracking list
        // when opened with VOLTAR set to back, then an open search panel, then either a close-app
        // prompt or, once an order is in progress, a prompt to start over.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (saio) {
                tiraSair();
            } else if (voltar.equals("back")) {
                startActivity(new Intent(contexto,
                        AcompanhamentoListActivity.class));
                finish();
            } else {
                if (GeoCode.getVisibility() == View.VISIBLE) {
                    GeoCode.setVisibility(View.GONE);
                    endereco.setVisibility(View.VISIBLE);
                    loc.setText("");
                } else {
                    if (possoFechar) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                contexto);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage("Deseja fechar o Aplicativo ?")
                                .setCancelable(false)
                                .setPositiveButton(R.string.sim,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                // Same exit rule as the menu's exit entry and the
                                                // GPS dialog: a client kept connected only stops
                                                // positioning and closes; otherwise the stored user
                                                // and key are blanked and the login screen opens.
                                                if (ClientSingleton.getInstance().isSempreConectado()) {
                                                    PositioningManager.getInstance()
                                                            .stop();
                                                    finish();
                                                } else {
                                                    Util.setPreference(Mapa.this, "usuario", "");
                                                    Util.setPreference(Mapa.this, "chave", "");
                                                    Intent it = new Intent(contexto, LoginActivity.class);
                                                    startActivity(it);
                                                    finish();
                                                }
                                            }
                                        })
                                .setNegativeButton(R.string.nao,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();

                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                contexto);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage("Iniciar novo Pedido ?")
                                .setCancelable(false)
                                .setPositiveButton(R.string.sim,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                // Starting over clears every origin, destination,
                                                // fare and search field and sets vai, so the next
                                                // fix recenters on the device and reverse-geocodes
                                                // its position again.
                                                avancar
                                                        .setVisibility(View.GONE);
                                                complemento = "";
                                                observacao = "";
                                                txtvalor.setText("");
                                                editComplemento.setText("");
                                                txtOrigem = "";
                                                txtMunicipio = "";
                                                txtBairro = "";
                                                txtLabel = "";
                                                txtNumero = "";
                                                txtDestino = "";
                                                txtMunicipioDest = "";
                                                txtBairroDest = "";
                                                txtLabelDest = "";
                                                txtNumeroDest = "";
                                                query = "";
                                                lt = "";
                                                lg = "";
                                                valorFinalB1 = "";
                                                valorFinalB2 = "";
                                                cliqueOrigem = false;
                                                partida.setText("Local de partida");
                                                m_map.setZoomLevel(18.0d);
                                                vai = true;
                                                // The route and the two route markers are removed
                                                // only if an origin marker exists, which happens
                                                // only after a route was drawn.
                                                if (m_map != null && m_map_marker_ps != null) {
                                                    m_map.removeMapObject(
                                                            mapRoute);
                                                    m_map.removeMapObject(
                                                            m_map_marker_ps);
                                                    m_map.removeMapObject(
                                                            m_map_marker_dest);
                                                }
                                                pensador.setVisibility(View.GONE);
                                                GeoCode.setVisibility(View.GONE);
                                                fimpedido.setVisibility(View.GONE);
                                                // Back can offer closing the app again once this
                                                // reset completes.
                                                possoFechar = true;
                                                enderecoDest
                                                        .setVisibility(View.GONE);
                                                endDestino = false;
                                                end.setText("Atualizando a localização ...");
                                                enDest.setText("Escolha o Destino");
                                                loc.setText("");
                                                endereco.setVisibility(View.GONE);
                                            }
                                        })
                                .setNegativeButton(R.string.nao,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int id) {
                                                dialog.cancel();
                                            }
                                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            }
            // The back key is handled here alone; super.onKeyDown is reached only by keys not
            // listed above.
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_CALL) {
            return true;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Views are looked up first because initialize, setCurrentDateOnView, addListenerOnButton
        // and the position listener use them; the map itself arrives later, when the engine
        // reports it is ready.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map);
        Sair = findViewById(R.id.sair);
        menu = findViewById(R.id.buttonMenu);
        pedidos = (TextView) findViewById(R.id.buttonPedidos);
        atuais = (TextView) findViewById(R.id.buttonAtuais);
        btnSair = (TextView) findViewById(R.id.buttonSair);
        shareThis = (TextView) findViewById(R.id.buttonCompartilhar);
        ok_ende = (Button) findViewById(R.id.buttonOk);
        avancar = (Button) findViewById(R.id.Origem_button_confirma);
        data = (Button) findViewById(R.id.Dia_btn);
        hora = (Button) findViewById(R.id.Horario_btn);
        endereco = (LinearLayout) findViewById(R.id.currentLocation);
        enderecoDest = (LinearLayout) findViewById(R.id.currentLocationDest);
        fimpedido = (LinearLayout) findViewById(R.id.layout_final);
        pensador = (LinearLayout) findViewById(R.id.pensando);
        GeoCode = (LinearLayout) findViewById(R.id.geoCode);
        BuscarEnd = (LinearLayout) findViewById(R.id.buscando);
        end = (TextView) findViewById(R.id.locationText);
        enDest = (TextView) findViewById(R.id.locationTextDest);
        partida = (TextView) findViewById(R.id.texto_localiza);
        txtvalor = (TextView) findViewById(R.id.textView_valor);
        loc = (EditText) findViewById(R.id.editText_endereço);
        editComplemento = (EditText) findViewById(R.id.editText_complemento);
        mala = (CheckBox) findViewById(R.id.checkMala);
        animal = (CheckBox) findViewById(R.id.checkAnimal);
        desc10 = (CheckBox) findViewById(R.id.checkDesc1);
        desc20 = (CheckBox) findViewById(R.id.checkDesc2);
        desc30 = (CheckBox) findViewById(R.id.checkDesc3);
        cadeirante = (CheckBox) findViewById(R.id.checkCadeirante);
        listView = (ListView) findViewById(R.id.list);
        grupo1 = (RadioGroup) findViewById(R.id.group1);
        pgvoucher = (RadioButton) findViewById(R.id.radioButtonVoucher);
        pgcartao = (RadioButton) findViewById(R.id.radioButtonCartao);
        pgdinheiro = (RadioButton) findViewById(R.id.radioButtonDinheiro);
        View botaoPosicao = findViewById(R.id.Origem_button_posicao);
        View botaoVtr = findViewById(R.id.Origem_Botao_VTR);
        this.activity = this;

        initialize();
        setCurrentDateOnView();
        addListenerOnButton();

        // Each error report gets the client's name and phone, area code followed by number, under
        // a Dados tab; returning true lets the report go out.
        Bugsnag.init(this);
        Bugsnag.beforeNotify(new BeforeNotify() {
            @Override
            public boolean run(com.bugsnag.android.Error error) {
                error.addToTab("Dados", "Nome", ClientSingleton.getInstance().getCliente().getNome());
                error.addToTab("Dados", "Telefone", ClientSingleton.getInstance().getCliente().getTelefone().getDdd()
                        + ClientSingleton.getInstance().getCliente().getTelefone().getNumero());
                return true;
            }
        });

        try {
            // A missing extra gives null and is normalized to notback just like a failure, so
            // voltar is never null afterwards.
            voltar = getIntent().getStringExtra("VOLTAR");
        } catch (Exception e) {
            voltar = "notback";
        }
        if (voltar == null) {
            voltar = "notback";
        }

        if (voltar.equals("back")) {
            atuais.setVisibility(View.VISIBLE);
        }

        //Pj pode ter voucher
        if (ClientSingleton.getInstance().getCliente().isPj()) {
            pgvoucher.setVisibility(View.VISIBLE);
        }

        // Desconto de 10 selecionado desativa os demais
        desc10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unchecking the other two keeps at most one discount checked; all three may still
                // be unchecked.
                desc20.setChecked(false);
                desc30.setChecked(false);
            }
        });

        // Desconto de 20 selecionado desativa os demais
        desc20.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desc10.setChecked(false);
                desc30.setChecked(false);
            }
        });

        // Desconto de 30 selecionado desativa os demais
        desc30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                desc10.setChecked(false);
                desc20.setChecked(false);
            }
        });

        botaoPosicao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                posicionamento();
            }
        });

        // The menu button slides the exit panel in; each of its entries calls tiraSair before
        // acting.
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mostraSair();
            }
        });


        // The button's label is the current step of the order flow, and each branch sets the next
        // label: Vamos para onde? opens destination search, Calcular Valores draws the route and
        // starts the fare task, Chamar builds and sends the order. Any tap marks an order as in
        // progress for the back key.
        avancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                possoFechar = false;
                if (avancar.getText().toString().equals("Vamos para onde?")) {
                    geo = true;
                    GeoCode.setVisibility(View.VISIBLE);
                    endDestino = true;
                    avancar.setVisibility(View.GONE);
                    enderecoDest.setVisibility(View.VISIBLE);
                    avancar.setText("Calcular Valores");
                } else if (avancar.getText().toString().equals("Calcular Valores")) {
                    endereco.setVisibility(View.GONE);
                    enderecoDest.setVisibility(View.GONE);
                    avancar.setVisibility(View.GONE);
                    pensador.setVisibility(View.VISIBLE);
                    // Direcao and Matrix both read lt/lg and latGeo/lngGeo, so origin and
                    // destination must be chosen first; route drawing and the fare estimate finish
                    // independently of each other.
                    Direcao();
                    try {
                        new Matrix().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    avancar.setText("Chamar");
                } else if (avancar.getText().toString().equals("Chamar")) {
                    // The request is built from the widgets and fields as they are at tap time;
                    // sending it and handling the outcome are left to PedidoService.
                    CorridaRQ pedido = montarPedido();
                    PedidoService service = new PedidoService(activity, pedido);
                    service.executeService();
                }
            }
        });


        // Order history opens on top of this screen, which stays alive; the tracking-list entry
        // instead finishes it.
        pedidos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tiraSair();
                Intent i = new Intent(getApplicationContext(),
                        HistoricoPedidoListActivity.class);
                startActivity(i);
            }
        });

        atuais.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tiraSair();
                Intent it = new Intent(contexto,
                        AcompanhamentoListActivity.class);
                startActivity(it);
                finish();
            }
        });

        btnSair.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tiraSair();
                if (ClientSingleton.getInstance().isSempreConectado()) {
                    PositioningManager.getInstance().stop();
                    finish();
                } else {
                    Util.setPreference(Mapa.this, "usuario", "");
                    Util.setPreference(Mapa.this, "chave", "");
                    Intent it = new Intent(contexto, LoginActivity.class);
                    startActivity(it);
                    finish();
                }
            }
        });

        shareThis.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tiraSair();
                share();
            }
        });

        // Tapping the origin box sends the next chosen place to the origin: cliqueOrigem on,
        // endDestino off, with the button back at its first step.
        endereco.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GeoCode.setVisibility(View.VISIBLE);
                avancar.setVisibility(View.VISIBLE);
                avancar.setText("Vamos para onde?");
                enderecoDest.setVisibility(View.GONE);
                cliqueOrigem = true;
                endDestino = false;
            }
        });

        // The destination box only reopens search; later results fill the destination because
        // endDestino is set.
        enderecoDest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GeoCode.setVisibility(View.VISIBLE);
                endDestino = true;
            }
        });

        // Searches the typed text around the current map center, then hides the keyboard; results
        // arrive in discoveryResultPageListener.
        ok_ende.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuscarEnd.setVisibility(View.VISIBLE);
                SearchRequest searchRequest = new SearchRequest(
                        loc.getText().toString());
                searchRequest.setSearchArea(m_map.getCenter(), 9000000);
                searchRequest
                        .execute(discoveryResultPageListener);
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(loc.getWindowToken(), 0);
            }

        });

        // Old unit markers are cleared before the units are fetched again with the stored token;
        // incluirListaPontosMapa draws a unit list when given one.
        botaoVtr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                limparPontosMapa();
                String token = Util.getPreference(activity, "token", "");
                UnidadesService us = new UnidadesService(activity, token);
                us.executeService();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Positioning starts and the listener is added once the map engine is up. Both are
        // released here, whichever path closed the screen.
        if (m_map != null) {
            PositioningManager.getInstance().removeListener(mapPositionHandler);
            PositioningManager.getInstance().stop();
        }
        super.onDestroy();
    }

    /**
     * Ajustar Viewport do mapa no local de GPS
     **/
    public void posicionamento() {
        // Centers on the last fix, or on the initial ltlocal/lglocal before any fix; needs the map
        // to be initialized.
        GeoCoordinate centro = new GeoCoordinate(ltlocal, lglocal);
        m_map.setCenter(centro, Map.Animation.NONE);
    }

    /**
     * Menu Sair
     */
    private void mostraSair() {
        // saio tells the back key the menu is open; taai tells tiraSair there is a panel to
        // animate away.
        Animation anim = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left);
        menu.setVisibility(View.GONE);
        Sair.setVisibility(View.VISIBLE);
        Sair.startAnimation(anim);
        saio = true;
        taai = true;
    }

    private void tiraSair() {
        // When the menu is already hidden, it only clears saio.
        if (taai) {
            Animation anim = AnimationUtils.loadAnimation(this,
                    android.R.anim.fade_out);
            Sair.startAnimation(anim);
            Sair.setVisibility(View.GONE);
            menu.setVisibility(View.VISIBLE);
            taai = false;
        }
        saio = false;
    }

    private void limparPontosMapa() {
        // m_map_marker points at the last unit marker added, so a non-null value means unit
        // markers are on the map; it is nulled after clearing, and a second call does nothing.
        if (m_map != null && m_map_marker != null) {
            for (MapMarker marcador : m_map_markers_unidades) {
                m_map.removeMapObject(marcador);
            }
            m_map_markers_unidades.clear();
            m_map_marker = null;
        }
    }

    public void incluirListaPontosMapa(List<Unidade> mLstPonto) {

        // Each unit becomes one marker, then the map recenters on the device at zoom 14; an empty
        // list only recenters and zooms.
        for (int i = 0; i < mLstPonto.size(); i++) {
            incluirPonto(mLstPonto.get(i));
        }
        posicionamento();
        m_map.setZoomLevel(14);
    }

    private void incluirPonto(Unidade unidade) {

        Image imagem = new Image();
        imagem.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.pinverde));
        // Unit latitude and longitude arrive as text and must parse as numbers.
        GeoCoordinate pontoUnidade = new GeoCoordinate(Double
                .parseDouble(unidade.getLatitude()), Double
                .parseDouble(unidade.getLongitude()));
        // Every unit marker is kept in the list, through which limparPontosMapa removes them all.
        m_map_marker = new MapMarker(pontoUnidade, imagem);
        m_map_markers_unidades.add(m_map_marker);
        m_map.addMapObject(m_map_marker);

    }

    /**
     * Verifica o provedor se esta habilitado (GPS, Rede, etc.)
     */
    private void initialize() {
        // A check that throws counts as disabled. If either provider is off, a non-cancelable
        // dialog offers the location settings or leaving under the same exit rule as elsewhere;
        // the map setup below runs regardless.
        LocationManager manager = (LocationManager) contexto
                .getSystemService(Context.LOCATION_SERVICE);
        boolean statusGPS = false;
        try {
            statusGPS = manager.isProviderEnabled(LocationManager.GPS_PROVIDER); // GPS
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean NetworkEnabled = false;
        try {
            NetworkEnabled = manager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER); // Rede
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!statusGPS || !NetworkEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(contexto);
            builder.setCancelable(false);

            builder
                    .setMessage("GPS Desligado ou em Modo baixa precisão, favor ativar GPS em Modo Alta precisão...");

            builder.setPositiveButton("Ativar GPS",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                            int which) {
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            contexto.startActivity(intent);
                        }
                    });

            builder.setNegativeButton("Fechar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int id) {
                            if (ClientSingleton.getInstance().isSempreConectado()) {
                                PositioningManager.getInstance().stop();
                                finish();
                            } else {
                                Util.setPreference(Mapa.this, "usuario", "");
                                Util.setPreference(Mapa.this, "chave", "");
                                Intent it = new Intent(
                                        contexto, LoginActivity.class);
                                startActivity(it);
                                finish();
                            }
                        }
                    });
            builder.show();

        }

        // Procura o objeto mapa e o inicializa com listener
        m_mapFragment = (MapFragment) getFragmentManager()
                .findFragmentById(R.id.mapfragment);

        if (m_mapFragment != null) {
            // init is asynchronous: m_map stays null until this callback succeeds, and the
            // positioning listener is added only then, so no fix reaches the handler before the
            // map exists.
            m_mapFragment.init(new OnEngineInitListener() {
                @Override
                public void onEngineInitializationCompleted(
                        OnEngineInitListener.Error error) {
                    if (error == OnEngineInitListener.Error.NONE) {
                        // Recupera o objeto mapa e o centraliza

                        m_map = m_mapFragment.getMap();
                        m_map.setZoomLevel(18);
                        try {
                            // The static coordinate strings may be null or non-numeric; any
                            // exception falls back to ltlocal/lglocal.
                            GeoCoordinate centro = new GeoCoordinate(Double
                                    .parseDouble(latitudeGoogle), Double
                                    .parseDouble(longitudeGoogle), 0);
                            m_map.setCenter(centro, Map.Animation.NONE);
                        } catch (Exception e) {
                            GeoCoordinate centro = new GeoCoordinate(ltlocal,
                                    lglocal, 0);
                            m_map.setCenter(centro, Map.Animation.NONE);
                        }
                        // Insere o listener para atualização da posição
                        PositioningManager mgr = PositioningManager.getInstance();
                        mgr.addListener(new WeakReference<PositioningManager.OnPositionChangedListener>(
                                mapPositionHandler));
                        mgr.start(PositioningManager.LocationMethod.GPS_NETWORK);
                    } else {
                        Toast.makeText(
                                activity,
                                "ERRO: Não é possível inicializar Mapa com erro " + error,
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Cria a rota entre a origem e o destino utilizando os pontos de latitude e longitude
     */
    public void Direcao() {

        // Only one route is kept on the map: the previous one is removed before calculating the
        // next.
        if (m_map != null && mapRoute != null) {
            m_map.removeMapObject(mapRoute);
            mapRoute = null;
        }

        // A fastest car route from origin lt/lg to the chosen place latGeo/lngGeo; the result is
        // drawn by routeManagerListener.
        RouteManager routeManager = new RouteManager();

        // Cria um plano de rota e adiciona as coordenadas inicial e final
        RoutePlan routePlan = new RoutePlan();

        //Criar opções de configuração de rota
        RouteOptions routeOptions = new RouteOptions();
        routeOptions.setTransportMode(RouteOptions.TransportMode.CAR);
        routeOptions.setRouteType(RouteOptions.Type.FASTEST);
        //definir opções na planta da rota
        routePlan.setRouteOptions(routeOptions);

        GeoCoordinate waypoint1 = new GeoCoordinate(Double.parseDouble(lt.replaceAll(",", "."))
                , Double.parseDouble(lg.replaceAll(",", ".")));
        GeoCoordinate waypoint2 = new GeoCoordinate(Double.parseDouble(latGeo)
                , Double.parseDouble(lngGeo));

        // Insere as coordenadas no plano de rota
        routePlan.addWaypoint(waypoint1);
        routePlan.addWaypoint(waypoint2);

        // Calcula a rota utilizando o objeto RouteManager
        routeManager.calculateRoute(routePlan, routeManagerListener);
    }

    /**
     * Builds the order from the current screen state: origin from the reverse lookup or the
     * search, destination from place details, and payment, options and schedule from the widgets.
     * It only reads and formats; sending is up to the caller.
     */
    @SuppressLint("DefaultLocale")
    private CorridaRQ montarPedido() {

        // Restriction ids start with one fixed entry and grow by one per payment choice and per
        // checked option; ArrayUtils.add returns a new array with the value appended. Example:
        // card with large luggage gives {222, 9, 22}.
        int[] restricoesIds = {222};
        // An empty complement becomes a single space; it is stored as both reference and
        // complement, and the complement is later replaced by the text with options appended.
        if (editComplemento.getText().toString().equals("")) {
            complemento = " ";
        } else {
            complemento = editComplemento.getText().toString();
        }
        observacao = getString(R.string.naoinfoobs);
        CorridaRQ pedidoRQ = new CorridaRQ();
        pedidoRQ.setToken(Util.getPreference(this.activity, "token", ""));
        Corrida corrida = new Corrida();
        corrida.setCliente(ClientSingleton.getInstance().getCliente());
        Endereco finalUsuario = new Endereco();
        finalUsuario.setBairro(txtBairro);
        finalUsuario.setCidade(txtMunicipio);
        finalUsuario.setLogradouro(txtOrigem);
        finalUsuario.setReferencia(complemento);
        finalUsuario.setComplemento(complemento);

        try {
            // A non-numeric house number, such as 12A, becomes 0.
            finalUsuario.setNumero(Integer.valueOf(txtNumero));
        } catch (Exception e) {
            finalUsuario.setNumero(0);
        }

        StringBuilder infoComplemento = new StringBuilder(complemento);

        // getCheckedRadioButtonId gives -1 when nothing is checked; the checked button's label
        // text is what the three payment branches compare.
        int id = grupo1.getCheckedRadioButtonId();
        if (id != -1) { // If any radio button checked from radio group
            RadioButton radioButton = (RadioButton) findViewById(id);
            qPagamento = radioButton.getText().toString();
        }

        Pagamento pagamento = new Pagamento();

        // Only these exact labels set a payment type; any other text leaves Pagamento without one.
        // Example: complement Apto 2 with Cartão becomes Apto 2, Pagamento em Cartão.
        if (qPagamento.equals("Voucher")) {
            infoComplemento.append(", Pagamento em Voucher");
            restricoesIds = ArrayUtils.add(restricoesIds, 1111);
            pagamento.setTipo(TipoPagamento.Voucher);
        } else if (qPagamento.equals("Cartão")) {
            infoComplemento.append(", Pagamento em Cartão");
            restricoesIds = ArrayUtils.add(restricoesIds, 9);
            pagamento.setTipo(TipoPagamento.CartaoDebito);
        } else if (qPagamento.equals("Dinheiro")) {
            infoComplemento.append(", Pagamento em Dinheiro");
            pagamento.setTipo(TipoPagamento.Dinheiro);
        }


        if (mala.isChecked()) {
            infoComplemento.append(", Passageiro Pede Mala Grande");
            restricoesIds = ArrayUtils.add(restricoesIds, 22);
        }
        if (animal.isChecked()) {
            infoComplemento.append(", Passageiro leva Animal");
            restricoesIds = ArrayUtils.add(restricoesIds, 1);
        }
        if (desc10.isChecked()) {
            infoComplemento.append(", Desconto de 10%");
            restricoesIds = ArrayUtils.add(restricoesIds, 6);
        }
        if (cadeirante.isChecked()) {
            infoComplemento.append(", Passageiro Cadeirante");
            restricoesIds = ArrayUtils.add(restricoesIds, 2);
        }
        if (desc20.isChecked()) {
            infoComplemento.append(", Desconto de 20%");
            restricoesIds = ArrayUtils.add(restricoesIds, 25);
        }
        if (desc30.isChecked()) {
            infoComplemento.append(", Desconto de 30%");
            restricoesIds = ArrayUtils.add(restricoesIds, 32);
        }

        // The full text with payment and options overwrites the complement set earlier; the
        // reference keeps the bare complement.
        finalUsuario.setComplemento(infoComplemento.toString());
        corrida.setRestricoesIds(restricoesIds);
        corrida.setPagamento(pagamento);

        // State and country are fixed values for every origin; the destination gets neither here.
        finalUsuario.setEstado("RJ");
        finalUsuario.setPais("Brasil");

        Endereco finalDestino = new Endereco();
        // Coordinates go out as lat;lng with dot decimals; the origin pair is also kept in
        // ClientSingleton.
        finalUsuario.setLatLng(lt.replaceAll(",", ".") + ";" + lg.replaceAll(",", "."));
        ClientSingleton.getInstance().setLatOrigem(lt.replaceAll(",", "."));
        ClientSingleton.getInstance().setLngOrigem(lg.replaceAll(",", "."));

        finalDestino.setLatLng(latGeo + ";" + lngGeo);
        finalDestino.setBairro(txtBairroDest);
        finalDestino.setCidade(txtMunicipioDest);
        finalDestino.setLogradouro(txtDestino);
        try {
            finalDestino.setNumero(Integer.valueOf(txtNumeroDest));
        } catch (Exception e) {
            finalDestino.setNumero(0);
        }

        // hora and data are the same buttons the pickers write to, so their texts decide the ride
        // type.
        String horaFormatada = hora.getText().toString();
        String dataFormatada = data.getText().toString();

        // Only both texts at today/now make an immediate ride: type N, advance 00:00:00 and the
        // current time as request time.
        if (dataFormatada.equals(getString(R.string.hj)) && horaFormatada.equals(getString(R.string.agora))) {

            corrida.setAntecedencia(Util.converteStringTime("00:00:00"));
            corrida.setTipoCorrida(TipoCorrida.N);
            corrida.setSolicitacao(new Timestamp(new Date().getTime()));
            ClientSingleton.getInstance().setProgramada(false);

        } else {

            // A scheduled ride puts the antecedencia preference in the middle field of 00:__:00
            // and takes its request time from the button texts. Example: date text 5/3/<year> with
            // its trailing space and time 09:30 give <year>-3-5 09:30:00.
            corrida.setAntecedencia(Util.converteStringTime("00:" + Util.getPreference(contexto, "antecedencia", "") + ":00"));
            String[] priDivisao = dataFormatada.split("/");
            String dia = priDivisao[0];
            String mes = priDivisao[1];
            String[] segDivisao = priDivisao[2].split(" ");

            String ano = segDivisao[0];
            String dataTransformada = ano + "-" + mes + "-" + dia;

            corrida.setSolicitacao(Util.converteStringTimesStamp(dataTransformada + " " + horaFormatada + ":00"));
            corrida.setTipoCorrida(TipoCorrida.S);
            ClientSingleton.getInstance().setProgramada(true);
            programada = true;
        }

        String nomeUsuario;
        try {
            // Fallback name when reading the client's name throws; legal-entity clients appear by
            // company name, others by person name, while quemSegue always gets the person name.
            nomeUsuario = ClientSingleton.getInstance().getCliente().getNome();
        } catch (Exception e) {
            nomeUsuario = "Cliente Aplicativo";
        }

        if (ClientSingleton.getInstance().getCliente().isPj()) {
            corrida.setUsuario(ClientSingleton.getInstance().getCliente().getRazaoSocial());
        } else {
            corrida.setUsuario(nomeUsuario);
        }

        corrida.setOrigem(finalUsuario);
        corrida.setDestino(finalDestino);
        corrida.setQuemSegue(nomeUsuario);
        // New orders start with status N and the naoinfoobs observation text.
        corrida.setStatus(SituacaoCorrida.N);

        corrida.setObservacao(observacao);

        pedidoRQ.setCorrida(corrida);

        return pedidoRQ;
    }

    // display current date
    public void setCurrentDateOnView() {

        // Both pickers start at the current date and time, and the same fields seed the picker
        // dialogs.
        dpResult = (DatePicker) findViewById(R.id.dpResult);
        timePicker1 = (TimePicker) findViewById(R.id.timePicker1);
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        // Inicia o datepicker com a data corrente
        dpResult.init(year, month, day, null);
        // Inicia o timepicker com a data corrente
        timePicker1.setCurrentHour(hour);
        timePicker1.setCurrentMinute(minute);
    }

    public void addListenerOnButton() {

        // These bind the same views that onCreate stored as data and hora.
        btnChangeDate = (Button) findViewById(R.id.Dia_btn);
        btnChangeTime = (Button) findViewById(R.id.Horario_btn);
        btnChangeDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dialog ids 1 and 2 select the date and time dialogs in onCreateDialog.
                showDialog(1);
            }
        });
        btnChangeTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(2);
            }
        });

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Managed dialogs are built once per id and then reused, so the values passed here are
        // those at the moment each dialog is first opened; any other id yields null.
        switch (id) {
            case 1:
                // initialize the date picker dialog
                return new DatePickerDialog(this, datePickerListener, year,
                        month, day);

            // false selects a 12-hour display; the listener still receives an hour from 0 to 23.
            case 2:
                // initialize the time picker dialog
                return new TimePickerDialog(this, timePickerListener, hour,
                        minute, false);
        }
        return null;
    }

    /**
     * Left-pads to two digits: 7 gives 07, 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Revgeocoding em java
     **/
    private void RevGeocode() {

        //Planta o Revgeocoding
        GeoCoordinate coord = new GeoCoordinate(m_map.getCenter().getLatitude(),
                m_map.getCenter().getLongitude());
        // The lookup uses the current map center, which the first fix has just set to the device
        // position.
        ReverseGeocodeRequest revGeocodeRequest = new ReverseGeocodeRequest(
                coord);
        revGeocodeRequest.execute(new ResultListener<Address>() {

            @Override
            public void onCompleted(Address address,
                                    ErrorCode errorCode) {
                if (errorCode == ErrorCode.NONE) {
                    try {

                        // Empty parts become the not-found text and an empty number becomes 0, as
                        // for place details.
                        txtOrigem = address.getStreet();
                        if (txtOrigem.equals("")) {
                            txtOrigem = getString(R.string.naoencontrado);
                        }
                        txtMunicipio = address.getCity();
                        if (txtMunicipio.equals("")) {
                            txtMunicipio = getString(R.string.naoencontrado);
                        }
                        txtBairro = address.getDistrict();
                        if (txtBairro.equals("")) {
                            txtBairro = getString(R.string.naoencontrado);
                        }
                        txtNumero = address.getHouseNumber();
                        if (txtNumero.equals("")) {
                            txtNumero = "0";
                        }
                        txtLabel = address.getText();
                        if (txtLabel.equals("")) {
                            txtLabel = getString(R.string.naoencontrado);
                        }

                        // lt/lg are read from the map center when the answer arrives, with up to
                        // six decimals in the default locale's format.
                        DecimalFormat df = new DecimalFormat("0.######");
                        lt = df.format(m_map.getCenter().getLatitude());
                        lg = df.format(m_map.getCenter().getLongitude());

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getBaseContext(), getString(R.string.falha),
                                Toast.LENGTH_SHORT).show();
                    }
                    // While destination search is open, the origin label and the button are left
                    // as they are.
                    if (!geo) {
                        avancar.setVisibility(View.VISIBLE);
                        end.setText(txtLabel);
                    }

                } else {
                    Toast.makeText(getBaseContext(), getString(R.string.falha),
                            Toast.LENGTH_SHORT).show();
                    // Reported, with a recenter and a prompt reset, on the next fix.
                    geoMapRuim = true;
                }
            }
        });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The label is taken from the tapped row first; the vicinity may contain <br/> markers,
        // which become spaces when shown.
        query = s_ResultList.get(position).getTitle()
                + " " + s_ResultList.get(
                position).getVicinity();
        DiscoveryResult discoveryResult = s_ResultList.get(position);
        GeoCode.setVisibility(View.GONE);

        // Only PLACE results fetch details; other result types only set query and close the panel.
        if (discoveryResult.getResultType() == DiscoveryResult.ResultType.PLACE) {
            PlaceLink placeLink = (PlaceLink) discoveryResult;
            placeLink.getDetailsRequest().execute(m_placeResultListener);
        }

        // The list and the search field are emptied and the keyboard hidden whatever the result
        // type.
        listAdapter.clear();
        loc.setText("");

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(loc.getWindowToken(), 0);
    }

    private void share() {
        // Shares a fixed text, the app's listing address, as plain text through a system chooser
        // titled with action_share.
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=br.com.a3b.pedeos.oeste");
        emailIntent.setType("text/plain");
        startActivity(Intent.createChooser(emailIntent, getResources().getText(R.string.action_share)));
    }

    /**
     * Fetches the route's distance and travel time over HTTP off the main thread and turns them
     * into a fare range shown in txtvalor.
     */
    private class Matrix extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {

            // Waypoints go as lat,lng with dot decimals; the base address comes from the url_rota
            // preference, with a built-in default.
            String param1 = lt.replaceAll(",", ".") + "," + lg.replaceAll(",",
                    ".");
            String param2 = latGeo + "," + lngGeo;

            // Asks for the fastest car route with traffic disabled and Portuguese text.
            String url = Util.getPreference(contexto, "url_rota", "https://route.api.here.com/routing/7.2/") +
                    "calculateroute.json?" +
                    "app_id=YOUR_APP_ID&app_code=YOUR_APP_CODE" +
                    "&waypoint0=geo!" + param1 + "&waypoint1=geo!" + param2 +
                    "&mode=fastest;car;traffic:disabled" +
                    "&language=pt-br";

            HttpURLConnection conn = null;
            final StringBuilder json = new StringBuilder();
            try {
                // Conecta no web service e pega o json
                URL urlCalc = new URL(url);
                // The whole response is joined line by line, without separators, into one string.
                conn = (HttpURLConnection) urlCalc.openConnection();
                InputStreamReader in = new InputStreamReader(conn.getInputStream());

                // Le a resposta do serviço web
                BufferedReader br = new BufferedReader(in);
                String line;
                while ((line = br.readLine()) != null) {
                    json.append(line);
                }
            } catch (Exception e) {
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Any connection or read failure is swallowed, and whatever was read so far is
            // returned, possibly nothing. onPostExecute then fails to parse it, leaves the
            // estimate unchanged and shows the failure message.
            return json.toString();
        }

        /**
         * Runs on the main thread with the collected text, so it may update views directly.
         */
        @Override
        protected void onPostExecute(String json) {

            try {
                // Cria um objeto JSONObject da resposta
                JsonElement jse =
                        parser.parse(json);

                // Reads response.route[0].summary; distance and travelTime are divided below by
                // 1000 and 60, as meters and seconds.
                JsonObject jsonObject =
                        jse.getAsJsonObject();

                //recupera distancia
                int distance =
                        Integer.parseInt(jsonObject.get("response")
                                .getAsJsonObject().get("route")
                                .getAsJsonArray().get(0).getAsJsonObject()
                                .get("summary").getAsJsonObject()
                                .get("distance").
                                        getAsString());

                //recupera o tempo
                int duration =
                        Integer.parseInt(jsonObject.get("response")
                                .getAsJsonObject().get("route")
                                .getAsJsonArray().get(0).getAsJsonObject()
                                .get("summary").getAsJsonObject()
                                .get("travelTime").
                                        getAsString());


                // Prices are formatted with exactly two decimals, using the default locale's
                // separator.
                DecimalFormat df = new DecimalFormat("#.##");
                df.setMinimumFractionDigits(2);
                // Travel time in minutes, kept fractional: 900 seconds gives 15.0.
                double elapsed1 = (duration / 60.0);

                // These prices come from stored preferences. A missing or non-numeric one makes
                // parsing throw, which the catch below reports, and the price text is left
                // unchanged.
                inicial = Util.getPreference(contexto, "valor_inicial", "");
                bandeira1 = Util.getPreference(contexto, "bandeira_1", "");
                bandeira2 = Util.getPreference(contexto, "bandeira_2", "");
                v_minuto = Util.getPreference(contexto, "valor_minuto", "");
                v_minimo = Util.getPreference(contexto, "valor_minimo", "");


                //Distancia
                double dist = distance;
                // Meters to kilometers as a double: 5400 gives 5.4.
                dist = dist / 1000;

                // Fare base is minutes times valor_minuto plus kilometers times the bandeira rate
                // plus valor_inicial. Below the minimum, the range runs from the minimum to the
                // minimum plus 10%: with minimum 10, from 10.00 to 11.00.
                if ((((elapsed1) * (Double.parseDouble(v_minuto)))
                        + (dist * (Double.parseDouble(bandeira1))))
                        + (Double.parseDouble(inicial)) < Double
                        .parseDouble(v_minimo)) {

                    valorFinalB1 = df.format((Double.parseDouble(v_minimo)));
                    valorFinalB2 = df.format((Double.parseDouble(v_minimo))
                            + ((Double.parseDouble(v_minimo) / 100) * 10.0));

                } else {

                    // Otherwise the range runs from the bandeira_1 fare to the bandeira_2 fare.
                    // Example: 15 minutes at 0.5, 5.4 km, inicial 5 and bandeira rates 2.0 and 2.4
                    // give 23.30 and 25.46.
                    valorFinalB1 = df
                            .format(((Double.parseDouble(v_minuto)) * (elapsed1))
                                    + (dist * (Double
                                    .parseDouble(bandeira1)))
                                    + (Double.parseDouble(inicial)));

                    valorFinalB2 = df
                            .format(((Double.parseDouble(v_minuto)) * (elapsed1))
                                    + (dist * (Double
                                    .parseDouble(bandeira2)))
                                    + (Double.parseDouble(inicial)));

                    // When both format the same, as with equal bandeira rates, the upper bound
                    // becomes the bandeira_2 fare plus 10%: 20.00 turns into 22.00.
                    if (valorFinalB1.equals(valorFinalB2)) {
                        valorFinalB2 = df
                                .format(((Double.parseDouble(v_minuto)) * (elapsed1))
                                        + (dist * (Double
                                        .parseDouble(bandeira2)))
                                        + (Double.parseDouble(inicial))
                                        + (((((elapsed1) * (Double
                                        .parseDouble(v_minuto))) + ((dist) * (Double
                                        .parseDouble(bandeira2))) + (Double
                                        .parseDouble(inicial))) / 100.0) * 10));

                    }
                }

                // Shown only when everything above parsed; on any failure the earlier text stays
                // and a failure toast appears.
                txtvalor.setText("Estimativa Valor entre R$"
                        + valorFinalB1 + " e R$" + valorFinalB2);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getBaseContext(), getString(R.string.falha),
                        Toast.LENGTH_SHORT).show();
            }

        }

    }
}
