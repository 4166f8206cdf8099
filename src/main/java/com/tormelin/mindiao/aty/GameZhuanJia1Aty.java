/*
 * Reuses the scoring screen to submit a review instead, switching the endpoint and wording before
 * the parent's onCreate runs. After a successful submit it marks any open article screen as
 * reviewed. The unreviewed grid is told which row to update only when GameArticle1Aty is still
 * open.
 */
package com.tormelin.mindiao.aty;

import android.os.Bundle;

/**
 * 专家点评未点评的作品；成功后修改文章的点评状态，并从未点评列表中移除
 */
public class GameZhuanJia1Aty extends GameZhuanJiaAty {
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		path = "/api/ViewBS/DianPing";
		word = "点评";
		super.onCreate(savedInstanceState);
		position = getIntent().getIntExtra("position", -1);
	}

	@Override
	protected void onSubmitted() {
		if (GameArticle1Aty.aty != null && !GameArticle1Aty.aty.isFinishing()) {
			GameArticle1Aty.aty.setisDianP("1");
			if (GameGridView1Aty.aty != null && !GameGridView1Aty.aty.isFinishing()) {
				GameGridView1Aty.aty.notifaData(position);
			}
		}
		if (JinDuArticleAty.aty != null && !JinDuArticleAty.aty.isFinishing()) {
			JinDuArticleAty.aty.setisDianP("1");
		}
	}
}
