package alternativa.net.br.masterandroid;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import dao.ConfigDAO;

import model.Config;

/**
 * Activity de configurações
 */
public class ConfigActivity extends ActionBarActivity {

    Context context;
    EditText  edtCfg_urlws, edtCfg_namespace, edtCfg_Timeout, edtUsu_codigo, edtCfg_leitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);

        context = this;
        ConfigDAO configDAO = new ConfigDAO(this);

        edtCfg_urlws     = (EditText) findViewById(R.id.edtconfig_cfg_urlWS);
        edtCfg_namespace = (EditText) findViewById(R.id.edtconfig_cfg_namespace);
        edtUsu_codigo    = (EditText) findViewById(R.id.edtconfig_usu_codigo);
        edtCfg_Timeout   = (EditText) findViewById(R.id.edtconfig_cfg_timeout);
        edtCfg_leitor    = (EditText) findViewById(R.id.edtconfig_cfg_leitor);

        // A null config means nothing has been saved yet, and the fields stay empty.
        if (configDAO.listarConfig() != null) {
            Config config = configDAO.listarConfig();

            edtCfg_urlws.setText(config.getCfg_urlWS());
            edtCfg_namespace.setText(config.getCfg_namespace());
            // The stored usu_codigo, timeout and leitor must be non-null, or toString throws here.
            edtUsu_codigo.setText(config.getUsu_codigo().toString());
            edtCfg_Timeout.setText(config.getCfg_timeout().toString());
            edtCfg_leitor.setText(config.getCfg_leitor().toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate o menu;
        getMenuInflater().inflate(R.menu.menu_config, menu);
        return true;
    }

    /**
     * Método que valida os campos da tela de configurações
     * @return boolean
     */
    public boolean validacao() {

        // Every field is checked instead of stopping at the first failure, so all blank fields
        // (and a code or timeout that is not an int) show their errors together. The leitor field
        // is not required.
        Boolean result = true;

        if (edtCfg_urlws.getText().toString().trim().isEmpty()) {
            result = false;
            edtCfg_urlws.setError(getString(R.string.config_erro_url));
        }
        if (edtCfg_namespace.getText().toString().trim().isEmpty()) {
            result = false;
            edtCfg_namespace.setError(getString(R.string.config_erro_namespace));
        }
        if (!inteiro(edtUsu_codigo)) {
            result = false;
            edtUsu_codigo.setError(getString(R.string.config_erro_usu_codigo));
        }
        if (!inteiro(edtCfg_Timeout)) {
            result = false;
            edtCfg_Timeout.setError(getString(R.string.config_erro_timeout));
        }

        return result;
    }

    /** Whether the field's text is an int, as parseInt reads it on save. */
    private boolean inteiro(EditText campo) {
        try {
            Integer.parseInt(campo.getText().toString());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lida com eventos de cliques de itens da barra de ação.
        // A barra de ação irá; automaticamente, cuidar dos cliques no botão Home/Up,
        // contanto que você especifique uma atividade de paternidade no arquivo AndroidManifest.xml

        int id = item.getItemId();

        if (id == R.id.menu_config_save) {

            if (validacao()) {

                // Validation has made sure that the code and the timeout are ints.
                Config config = new Config(edtCfg_urlws.getText().toString(), edtCfg_namespace.getText().toString(),
                        Integer.parseInt(edtUsu_codigo.getText().toString()),
                        Integer.parseInt(edtCfg_Timeout.getText().toString()),
                        edtCfg_leitor.getText().toString()
                );

                ConfigDAO configDAO = new ConfigDAO(this);
                Config configGravada = configDAO.listarConfig();

                // Only one configuration is kept: it is inserted the first time and updated
                // afterwards.
                if (configGravada == null){
                    configDAO.gravarConfig(config);
                } else {
                    configDAO.updateConfig(config);
                }

                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage("Configurações armazenadas com sucesso!");
                dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                         // This starts MainActivity without finishing this screen, so
                         // ConfigActivity stays on the back stack.
                         Intent intent = new Intent(context, MainActivity.class);
                        startActivity(intent);
                    }
                });
                //Para a tela não fechar ao clicar fora dela.
                dialog.setCancelable(false);
                dialog.show();

            }

            // The save click counts as handled even when validation fails, so the field errors
            // stay on screen.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
