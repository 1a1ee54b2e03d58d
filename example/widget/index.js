Page({
  data: { count: 0 },
  onLoad: function () {
    wx.setNavigationBarTitle({ title: 'Example' });
  },
  onTap: function () {
    this.setData({ count: this.data.count + 1 });
    callApi({ tapped: this.data.count });
  }
});
