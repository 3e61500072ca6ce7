/*
 * Tests the settings screen against the app's database. The screen shows the stored config, saves
 * edits after a confirmation and returns home, inserts a row when none exists, and rejects bad
 * fields without writing. Saving goes through salva, which taps the save item and then Sim.
 * preenche fills all five fields, so each test changes only what it checks. Validation runs on the
 * save tap itself, before any confirmation, which is why the error test never answers a dialog.
 */
package alternativa.net.br.masterandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.DatabaseUtils;
import android.widget.EditText;

import dao.ConfigDAO;
import dao.DatabaseHelper;

import model.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

    /**
     * The same application context the activity uses, so ConfigDAO and DatabaseHelper read the
     * database the screen writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static EditText campo(ConfigActivity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void preenche(ConfigActivity activity, String url, String timeout) {
        campo(activity, R.id.edtconfig_cfg_urlWS).setText(url);
        campo(activity, R.id.edtconfig_cfg_namespace).setText("urn:servicos");
        campo(activity, R.id.edtconfig_usu_codigo).setText("7");
        campo(activity, R.id.edtconfig_cfg_timeout).setText(timeout);
        campo(activity, R.id.edtconfig_cfg_leitor).setText("http://127.0.0.1:9/root/");
    }

    private static ConfigActivity salva(ConfigActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_config_save);
        Apoio.clicaSim();
        return activity;
    }

    @Test
    public void mostraOArmazenadoEAtualiza() throws Exception {
        ConfigActivity activity = Robolectric.setupActivity(ConfigActivity.class);
        // These values come from the config already stored before the test changes anything.
        assertEquals("urn:servicos", campo(activity, R.id.edtconfig_cfg_namespace).getText().toString());
        assertEquals("10", campo(activity, R.id.edtconfig_cfg_timeout).getText().toString());

        preenche(activity, "http://127.0.0.1:9/MobileService/", "30");
        // A confirmed save ends by starting the home screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(salva(activity)).getNextStartedActivity().getComponent().getClassName());

        Config config = new ConfigDAO(context).listarConfig();
        assertEquals("http://127.0.0.1:9/MobileService/", config.getCfg_urlWS());
        // The timeout typed as text 30 is stored as Integer 30.
        assertEquals(Integer.valueOf(30), config.getCfg_timeout());
        // Only one row remains after saving over a stored config, so the save updated that row
        // rather than adding another.
        assertEquals(1, DatabaseUtils.queryNumEntries(new DatabaseHelper(context).getReadableDatabase(), "config"));
    }

    @Test
    public void semConfiguracaoAPrimeiraGravacaoInsere() throws Exception {
        // With the table emptied, the screen opens with blank fields and the later save must
        // insert a row.
        new ConfigDAO(context).removeConfig();
        ConfigActivity activity = Robolectric.setupActivity(ConfigActivity.class);
        assertEquals("", campo(activity, R.id.edtconfig_cfg_urlWS).getText().toString());

        preenche(activity, "http://127.0.0.1:9/MobileService/", "30");
        salva(activity);

        // The user code typed as 7 reads back as Integer 7, which only an inserted row can hold.
        assertEquals(Integer.valueOf(7), new ConfigDAO(context).listarConfig().getUsu_codigo());
    }

    @Test
    public void campoEmBrancoOuNaoInteiroMostraSeuErro() {
        ConfigActivity activity = Robolectric.setupActivity(ConfigActivity.class);
        // A URL of a single space counts as blank, and an empty timeout is not an integer.
        preenche(activity, " ", "");
        campo(activity, R.id.edtconfig_cfg_leitor).setText("");

        // No Sim is answered: the errors must appear on the save tap alone.
        shadowOf(activity).clickMenuItem(R.id.menu_config_save);

        assertEquals(activity.getString(R.string.config_erro_url),
                campo(activity, R.id.edtconfig_cfg_urlWS).getError().toString());
        assertEquals(activity.getString(R.string.config_erro_timeout),
                campo(activity, R.id.edtconfig_cfg_timeout).getError().toString());
        assertNull(campo(activity, R.id.edtconfig_cfg_namespace).getError());
        // The filled namespace and the empty leitor field get no error, so the leitor may be left
        // empty.
        assertNull(campo(activity, R.id.edtconfig_cfg_leitor).getError());
        // The stored URL is unchanged, so a failing check writes nothing.
        assertEquals("http://ws.example:8090/MobileService/", new ConfigDAO(activity).listarConfig().getCfg_urlWS());

        // 99999999999 is beyond the int maximum of 2147483647, so it fails as a non-integer, just
        // like the letter in 7a.
        preenche(activity, "http://127.0.0.1:9/MobileService/", "99999999999");
        campo(activity, R.id.edtconfig_usu_codigo).setText("7a");
        shadowOf(activity).clickMenuItem(R.id.menu_config_save);

        assertEquals(activity.getString(R.string.config_erro_usu_codigo),
                campo(activity, R.id.edtconfig_usu_codigo).getError().toString());
        assertEquals(activity.getString(R.string.config_erro_timeout),
                campo(activity, R.id.edtconfig_cfg_timeout).getError().toString());
        assertEquals("http://ws.example:8090/MobileService/", new ConfigDAO(activity).listarConfig().getCfg_urlWS());
    }
}
