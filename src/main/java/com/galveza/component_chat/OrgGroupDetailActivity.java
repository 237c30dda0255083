package com.galveza.component_chat;

/**
 * 组织群（非“PR_”开头的群）的群详情：与普通群详情相同的页面
 */
public class OrgGroupDetailActivity extends GroupDetailActivity {
}
