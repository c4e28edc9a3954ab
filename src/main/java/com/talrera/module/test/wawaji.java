/*
 * Test screen for a remote claw machine. It plays a live video stream, asks the server to start a
 * game, and then steers the claw by writing XML iq messages over the IM connection. The flow value
 * from the start reply is kept in startGame and added to every later command, so commands are
 * dropped until a start succeeds. Game results arrive as EventBus events and are shown as toasts.
 */
package com.talrera.module.test;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.bean.StartGameBean;
import com.talrera.bean.im.GameResult;
import com.talrera.media.IjkVideoView;
import com.talrera.net.RequestMode;
import com.talrera.net.im.IMUtils;
import com.talrera.util.APPUtils;
import com.talrera.wawaji.mitv.R;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class wawaji extends Activity {

    @BindView(R.id.video)
    IjkVideoView video;
    @BindView(R.id.zuo)
    android.widget.Button zuo;
    @BindView(R.id.shang)
    android.widget.Button shang;
    @BindView(R.id.you)
    android.widget.Button you;
    @BindView(R.id.xia)
    android.widget.Button xia;
    @BindView(R.id.zhua)
    android.widget.Button zhua;
    @BindView(R.id.reopen)
    android.widget.Button reopen;

    /**
     * Starts false while the front stream plays, so the first switch goes to the top stream.
     */
    boolean frontView;
    @BindView(R.id.source)
    Button source;
    /**
     * Reply from the latest start request. A null body resets it to null, which blocks sendCommand
     * until another start succeeds.
     */
    StartGameBean startGame;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so that no event reaches this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted GameResult, because the method name
     * follows its onEventMainThread convention.
     */
    public void onEventMainThread(GameResult event){
        Toast.makeText(this,"hit:"+event.hit+"-flow:"+event.flow,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wawaji);
        EventBus.getDefault().register(this);

        ButterKnife.bind(this);

        video.setVideoURI(Uri.parse("http://stream.example/live/doll_front.flv"));
        video.start();

        // The start request runs asynchronously; until its reply arrives, button presses send
        // nothing.
        Call<StartGameBean> startGameBeanCall = APPUtils.getService(RequestMode.class).start("1234", "1");
        startGameBeanCall.enqueue(new Callback<StartGameBean>() {
            @Override
            public void onResponse(Call<StartGameBean> call, Response<StartGameBean> response) {
                startGame = response.body();
                if (startGame == null) {
                    return;
                }
                // Sends a gameStart query carrying the new flow and req StartNew.
                IMUtils.writeString("<iq id=\"f4eda302\" type=\"set\" from=\"10087@mk\" to=\"TestMachine1@doll\" roomid=\"2\">" +
                        "\t<query xmlns=\"jabber:iq:doll:gameStart\"><flow>"+response.body().data.flow+"</flow><req>StartNew</req>" +
                        "\t</query></iq>");
            }

            @Override
            public void onFailure(Call<StartGameBean> call, Throwable t) {

            }
        });
    }

    /**
     * 发送控制命令
     */
    public void sendCommand(String req){
        // Each command is wrapped in an operatDoll query with the current flow, for example req
        // MoveLeft. With no start reply there is no flow, so nothing is sent.
        if (startGame == null) {
            return;
        }
        IMUtils.writeString("<iq id=\"f4eda302\" type=\"set\" from=\"10087@mk\" to=\"TestMachine1@doll\" roomid=\"2\">" +
                "\t<query xmlns=\"jabber:iq:doll:operatDoll\">" +
                "\t\t<req>"+req+"</req>" +
                "\t\t<flow>"+startGame.data.flow+"</flow>" +
                "\t</query></iq>");
    }


    @OnClick({R.id.zuo, R.id.shang, R.id.you, R.id.xia, R.id.zhua, R.id.reopen,R.id.source})
    public void onViewClicked(View view) {
        // After the switch, ButtonRelease is always sent, including for reopen and source. For
        // reopen it goes out at once with the old flow, before the new start reply arrives.
        switch (view.getId()) {
            case R.id.zuo:
                sendCommand("MoveLeft");
                break;
            case R.id.shang:
                sendCommand("MoveUp");
                break;
            case R.id.you:
                sendCommand("MoveRight");
                break;
            case R.id.xia:
                sendCommand("MoveDown");
                break;
            case R.id.zhua:
                sendCommand("Catch");
                break;
            // Restarting repeats the start request, replaces startGame with the new reply and
            // sends a fresh gameStart.
            case R.id.reopen:
                //点重新开始
                Call<StartGameBean> startGameBeanCall = APPUtils.getService(RequestMode.class).start("1234", "1");
                startGameBeanCall.enqueue(new Callback<StartGameBean>() {
                    @Override
                    public void onResponse(Call<StartGameBean> call, Response<StartGameBean> response) {
                        startGame = response.body();
                        if (startGame == null) {
                            return;
                        }
                        IMUtils.writeString("<iq id=\"f4eda302\" type=\"set\" from=\"10087@mk\" to=\"TestMachine1@doll\" roomid=\"2\">" +
                                "\t<query xmlns=\"jabber:iq:doll:gameStart\"><flow>"+response.body().data.flow+"</flow><req>StartNew</req>" +
                                "\t</query></iq>");
                        Toast.makeText(wawaji.this,"重新开始了",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(Call<StartGameBean> call, Throwable t) {

                    }
                });
                break;
            case R.id.source:
                // Stops the current stream before loading the other one. With frontView false it
                // loads the top stream and then flips to true, so the next click loads the front
                // stream.
                video.stopPlayback();
                if(frontView){
                    video.setVideoURI(Uri.parse("http://stream.example/live/doll_front.flv"));
                }else{
                    video.setVideoURI(Uri.parse("http://stream.example/live/doll_top.flv"));
                }
                video.start();
                frontView = !frontView;
                break;
        }
        //不管点哪个按钮，都发送ButtonRelease
        sendCommand("ButtonRelease");
    }
}
