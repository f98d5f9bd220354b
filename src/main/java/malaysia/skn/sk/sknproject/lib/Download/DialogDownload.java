/*
 * Shows a dialog that downloads queued files over HTTP one at a time and cannot be closed by the
 * user, showing a message, up to five bulleted notices and a percent for each file. Callers queue
 * DownloadInfo items with setDownloadInfo, then call showDownload, which shows the dialog so that
 * onCreate binds the views before the queue starts. Each RunDownload task writes one file and
 * marks any failure as ERROR on its item. Its onPostExecute then appends the item to the results
 * and starts the next one. When the queue is empty the listener gets all results in the order they
 * ran.
 */
package malaysia.skn.sk.sknproject.lib.Download;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import malaysia.skn.sk.sknproject.R;
import malaysia.skn.sk.sknproject.lib.Util.Define;

public class DialogDownload extends Dialog implements View.OnClickListener {

    private int DOWNLOAD_MAX = 5;

    /**
     * Pending downloads in the order they were added; it stays null until the first
     * setDownloadInfo call, and runDownloadInfo reads it without a null check, so at least one
     * item must be queued before showDownload.
     */
    private ArrayList<DownloadInfo> saveDownInfos;
    /**
     * Finished items, whether they succeeded or failed, appended by onPostExecute and passed whole
     * to the listener.
     */
    private ArrayList<DownloadInfo> resultDownInfos;
    Context context;

    private TextView tvPercent;
    private TextView tvMessage;
    private TextView tvNotice1;
    private TextView tvNoticeMsg1;
    private TextView tvNotice2;
    private TextView tvNoticeMsg2;
    private TextView tvNotice3;
    private TextView tvNoticeMsg3;
    private TextView tvNotice4;
    private TextView tvNoticeMsg4;
    private TextView tvNotice5;
    private TextView tvNoticeMsg5;

    Button btnReInstall;

    OnDownloadCompleteListener downloadCompleteListener;

    public DialogDownload(Context context) {

        super(context);

        this.context = context;
    }

    /**
     * 다운 완료 리스너 셋팅
     *
     * @param downloadCompleteListener
     */
    public void setOnDownloadCompleteListener(OnDownloadCompleteListener downloadCompleteListener) {
        this.downloadCompleteListener = downloadCompleteListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //layout remove title bar 삭제

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_download);

        // Touching outside does not close the dialog, and onBackPressed is empty, so only code
        // that calls dismiss closes it.
        setCanceledOnTouchOutside(false);

        // Views are looked up only here, after setContentView, so every view field stays null
        // until the dialog is first shown.
        initView();
    }



    private void initData() {

        saveDownInfos = new ArrayList<>();
        resultDownInfos = new ArrayList<>();
    }


    /**
     * 화면 위젯 초기화
     *
     */
    private void initView() {


        tvPercent = (TextView) findViewById(R.id.tv_popup_update_percent);
        tvMessage = (TextView) findViewById(R.id.tv_popup_update_message);

        tvNotice1 = (TextView) findViewById(R.id.tv_popup_update_notice1);
        tvNoticeMsg1 = (TextView) findViewById(R.id.tv_popup_update_notice_msg1);

        tvNotice2 = (TextView) findViewById(R.id.tv_popup_update_notice2);
        tvNoticeMsg2 = (TextView) findViewById(R.id.tv_popup_update_notice_msg2);

        tvNotice3 = (TextView) findViewById(R.id.tv_popup_update_notice3);
        tvNoticeMsg3 = (TextView) findViewById(R.id.tv_popup_update_notice_msg3);

        tvNotice4 = (TextView) findViewById(R.id.tv_popup_update_notice4);
        tvNoticeMsg4 = (TextView) findViewById(R.id.tv_popup_update_notice_msg4);

        tvNotice5 = (TextView) findViewById(R.id.tv_popup_update_notice5);
        tvNoticeMsg5 = (TextView) findViewById(R.id.tv_popup_update_notice_msg5);


        btnReInstall = (Button) findViewById(R.id.btn_popup_update_reinstall);
    }


    /**
     * 다운로드 정보 저장
     *
     * @param downloadInfo
     */
    public void setDownloadInfo(DownloadInfo downloadInfo) {

        // Both lists are created on the first add; later calls only append, and an item added
        // twice is downloaded twice.
        if (saveDownInfos == null) {
            initData();
        }

        saveDownInfos.add(downloadInfo);
    }


    /**
     * 재설치 버튼 visibility 셋팅
     *
     * @param visibility
     */
    public void setVisibleReInstallButton(int visibility) {

        // btnReInstall is bound only in initView, which runs from onCreate during the first
        // show(), so this must be called after showDownload.
        btnReInstall.setVisibility(visibility);
    }


    /**
     * 다운로드 실행
     */
    public void showDownload() {

        // show() runs onCreate, which binds the views that runDownloadInfo writes to; the 100 ms
        // delayed post lets that finish before the first item starts.
        this.show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                runDownloadInfo();
            }
        }, 100);
    }


    /**
     * 다운로드 정보 실행
     *
     */
    public void runDownloadInfo() {

        // Takes index 0, so items run in the order they were added; each call starts at most one
        // task, and onPostExecute calls back here, so downloads never overlap.
        if (saveDownInfos.size() > 0) {
            DownloadInfo downloadInfo = saveDownInfos.get(0);
            saveDownInfos.remove(0);

            // Clears all five notice rows so text from the previous item does not remain when this
            // item has fewer notices.
            tvNotice1.setText("");
            tvNoticeMsg1.setText("");

            tvNotice2.setText("");
            tvNoticeMsg2.setText("");

            tvNotice3.setText("");
            tvNoticeMsg3.setText("");

            tvNotice4.setText("");
            tvNoticeMsg4.setText("");

            tvNotice5.setText("");
            tvNoticeMsg5.setText("");

            tvPercent.setText("0%");
            tvMessage.setText(downloadInfo.getMessage());


            // A row gets a bullet and its text only when the notice is non-empty; this relies on
            // notices being non-null, which the DownloadInfo constructor ensures by setting them
            // to empty strings.
            if (downloadInfo.getNotice1().length() > 0) {

                tvNotice1.setText("\u2022 ");  //점을 만드는 유니코드 추가
                tvNoticeMsg1.setText(downloadInfo.getNotice1());
            }

            if (downloadInfo.getNotice2().length() > 0) {

                tvNotice2.setText("\u2022 ");
                tvNoticeMsg2.setText(downloadInfo.getNotice2());
            }

            if (downloadInfo.getNotice3().length() > 0) {

                tvNotice3.setText("\u2022 ");
                tvNoticeMsg3.setText(downloadInfo.getNotice3());
            }

            if (downloadInfo.getNotice4().length() > 0) {

                tvNotice4.setText("\u2022 ");
                tvNoticeMsg4.setText(downloadInfo.getNotice4());
            }

            if (downloadInfo.getNotice5().length() > 0) {

                tvNotice5.setText("\u2022 ");
                tvNoticeMsg5.setText(downloadInfo.getNotice5());
            }


            new RunDownload().execute(downloadInfo);
        } else {

            if (downloadCompleteListener != null) {

                // Queue empty: shows the text for code MA1006 and passes every result; with no
                // listener set, nothing happens and the dialog stays open.
                tvMessage.setText(Define.getTextFromCode(context,"MA1006"));
                downloadCompleteListener.onDownloadComplete(resultDownInfos);
            }
        }
    }


    /**
     * 다운로드 asynctask
     *
     *
     */
    public class RunDownload extends AsyncTask<DownloadInfo, Integer, DownloadInfo> {

        /**
         * Runs on a background thread and returns the same DownloadInfo it received; its code
         * stays SUCCESS from the constructor unless a failure path below sets ERROR.
         */
        @Override
         protected DownloadInfo doInBackground(DownloadInfo... downloadInfos) {

                DownloadInfo downloadInfo = downloadInfos[0];

                try {

                    // HTTP 연결 생성
                    URL myFileUrl = new URL(downloadInfo.getUrl());
                    HttpURLConnection urlConn = (HttpURLConnection) myFileUrl.openConnection();

                    //Content 가져오기 위한 부분
                    urlConn.setDoInput(true); //URL 연결에 input 스트림을 사용
                    // Both timeouts are 5000 ms; exceeding either throws SocketTimeoutException,
                    // which is caught below as ERROR.
                    urlConn.setConnectTimeout(5000); //연결 타임아웃 5초
                    urlConn.setReadTimeout(5000); //읽기 타임아웃 5초
                    urlConn.connect(); //연결

                    //Stream 생성 (Content읽어올때 사용!)
                    InputStream is = urlConn.getInputStream();

                    // getContentLength returns -1 when the server sends no length, and then
                    // onProgressUpdate never changes the percent from 0%.
                    int totalSize = urlConn.getContentLength(); //ContentLength의 크기를 구함

                    //디렉토리가 없으면 만들어주기
                    File saveFileDir = new File(downloadInfo.getSaveDirectory());

                    if (!saveFileDir.exists()) {
                        saveFileDir.mkdirs();
                    }

                    //다운로드 후 파일이 저장되는 경로
                    File saveFilePath = new File(downloadInfo.getSaveDirectory(), downloadInfo.getSaveFileName());

                    // The resolved target must lie strictly inside the save directory before any
                    // file is opened; a name such as ../x.pdf or an empty name fails, so the item
                    // becomes ERROR and the connection closes with nothing written.
                    if (!isInsideDirectory(new File(downloadInfo.getSaveDirectory(), ""), saveFilePath)) {

                        downloadInfo.setResultCode(DownloadInfo.ResultCode.ERROR);

                        is.close();
                        urlConn.disconnect();

                        return downloadInfo;
                    }


                    publishProgress(0, totalSize);

                    OutputStream output = new FileOutputStream(saveFilePath);
                    byte[] buffer = new byte[1024 * 4];
                    int downloadSize = 0;
                    int readBytes = 0;

                    // read returns -1 at the end of the stream, which ends the loop; each chunk of
                    // up to 4096 bytes is written and reported, followed by a 1 ms pause.
                    while ((readBytes = is.read(buffer)) >= 0) {

                        downloadSize += readBytes;

                        output.write(buffer, 0, readBytes);

                        publishProgress(downloadSize, totalSize);

                        try {

                            Thread.sleep(1);
                        } catch (InterruptedException e) {

                            e.printStackTrace();
                        }
                    }

                    output.flush(); //완료
                    output.close();

                    return downloadInfo;
                } catch (SocketTimeoutException timeoutException) {

                    // The first three caught types are subclasses of IOException, so they must
                    // come before it; every branch sets ERROR and falls through to the return
                    // below.
                    downloadInfo.setResultCode(DownloadInfo.ResultCode.ERROR);

                    timeoutException.printStackTrace();
                } catch (FileNotFoundException fileNotFoundException) {

                    downloadInfo.setResultCode(DownloadInfo.ResultCode.ERROR);

                    fileNotFoundException.printStackTrace();
                } catch (MalformedURLException urlException) {

                    downloadInfo.setResultCode(DownloadInfo.ResultCode.ERROR);

                    urlException.printStackTrace();
                } catch (IOException exception) {

                    exception.printStackTrace();

                    downloadInfo.setResultCode(DownloadInfo.ResultCode.ERROR);
                } catch (Throwable throwable) {

                    // 그 외 오류도 실패로 처리하고 정보를 반환
                    throwable.printStackTrace();

                    downloadInfo.setResultCode(DownloadInfo.ResultCode.ERROR);
                }

                return downloadInfo;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {

                int sum = values[0]; //values[0]에는 downloadSize 들어옴
                int total = values[1]; //values[1]에는 totalSize 들어옴


                if (sum > 0 && total > 0) {

                    // Example: sum 2048 of total 8192 gives 2048 / 81.92 = 25.0, shown as 25%; the
                    // int cast truncates, so 99.9 shows as 99%. The 0 report and an unknown total
                    // are skipped above.
                    double per = sum / (total * 0.01); //total 크기를 100등분하여 sum으로 퍼센트를 계산

                    tvPercent.setText((int) per + "%");
                }
            }

            @Override
            protected void onPostExecute(DownloadInfo downloadInfo) {


                // Runs on the UI thread, so the results list and the next item's views are only
                // touched there.
                resultDownInfos.add(downloadInfo);

                runDownloadInfo();
            }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symbolic links. A separator is added
     * to the base so that /dl does not match /dl2/x, and the length check rejects the directory
     * itself. Example: base /data/dl and file /data/dl/../a.pdf give the target /data/a.pdf, which
     * fails. An IOException from resolving a path becomes ERROR in doInBackground.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {

        String base = directory.getCanonicalPath();
        String target = file.getCanonicalPath();

        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }

        return target.startsWith(base) && target.length() > base.length();
    }

    /**
     * 버튼 클릭 처리
     *
     * @param view
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * 다운 완료 이벤트 처리
     */
     public interface OnDownloadCompleteListener {

        /**
         * Called on the UI thread once the queue empties, with results in run order; failed items
         * carry ResultCode.ERROR.
         */
        public void onDownloadComplete(ArrayList<DownloadInfo> resultInfos);

    }

    /**
     * The empty body replaces Dialog's default behaviour, so the back key does not cancel the
     * dialog.
     */
    @Override
    public void onBackPressed() {

    }

}
